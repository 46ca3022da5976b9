// Stand-in for ExoPlayer v1's DefaultHttpDataSource: a GET with the user agent; with user:pass@ in the URI a
// 401 is answered once, with Basic or Digest (MD5, qop auth) as the server asks.
package com.google.android.exoplayer.upstream;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DefaultHttpDataSource implements HttpDataSource {
    public static final int DEFAULT_CONNECT_TIMEOUT_MILLIS = 8000;
    public static final int DEFAULT_READ_TIMEOUT_MILLIS = 8000;
    private static final Pattern PARAM = Pattern.compile("(\\w+)=(?:\"([^\"]*)\"|([^,\\s]*))");

    private final String userAgent;
    private HttpURLConnection connection;
    private InputStream in;

    public DefaultHttpDataSource(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        Uri uri = dataSpec.uri;
        String info = uri.getUserInfo();
        // ExoPlayer's DefaultHttpDataSource makes no use of the URI's user info. Here it is
        // removed from the request URI and sent only in the Authorization header of the single
        // retry.
        if (info != null) {
            String authority = uri.getPort() < 0 ? uri.getHost() : uri.getHost() + ":" + uri.getPort();
            uri = uri.buildUpon().encodedAuthority(authority).build();
        }
        URL url = new URL(uri.toString());
        // No Range header is sent, because this DataSpec carries only a URI, so every open reads
        // from the first byte; ExoPlayer's class requests the spec's position and length.
        connection = connect(url, null);
        // Connection failures come out here as plain IOExceptions, where ExoPlayer's class wraps
        // them in an HttpDataSourceException.
        int code = connection.getResponseCode();
        String challenge = connection.getHeaderField("WWW-Authenticate");
        if (code == HttpURLConnection.HTTP_UNAUTHORIZED && info != null && challenge != null) {
            connection.disconnect();
            int colon = info.indexOf(':');
            String user = colon < 0 ? info : info.substring(0, colon);
            String pass = colon < 0 ? "" : info.substring(colon + 1);
            connection = connect(url, authorization(challenge, user, pass, url.getFile().isEmpty() ? "/" : url.getFile()));
            code = connection.getResponseCode();
        }
        if (code < 200 || code > 299) {
            close();
            throw new InvalidResponseCodeException(code, dataSpec);
        }
        in = connection.getInputStream();
        long length = connection.getContentLengthLong();
        return length < 0 ? LENGTH_UNBOUNDED : length;
    }

    private HttpURLConnection connect(URL url, String authorization) throws IOException {
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setConnectTimeout(DEFAULT_CONNECT_TIMEOUT_MILLIS);
        c.setReadTimeout(DEFAULT_READ_TIMEOUT_MILLIS);
        c.setRequestProperty("User-Agent", userAgent);
        if (authorization != null) c.setRequestProperty("Authorization", authorization);
        return c;
    }

    private static String authorization(String challenge, String user, String pass, String path) {
        if (!challenge.regionMatches(true, 0, "Digest", 0, 6)) {
            return "Basic " + Base64.getEncoder().encodeToString((user + ":" + pass).getBytes(StandardCharsets.UTF_8));
        }
        Map<String, String> p = new HashMap<>();
        Matcher m = PARAM.matcher(challenge.substring(6));
        while (m.find()) p.put(m.group(1).toLowerCase(Locale.ROOT), m.group(2) != null ? m.group(2) : m.group(3));
        String realm = p.getOrDefault("realm", "");
        String nonce = p.getOrDefault("nonce", "");
        String ha1 = md5(user + ":" + realm + ":" + pass);
        String ha2 = md5("GET:" + path);
        StringBuilder h = new StringBuilder("Digest username=\"").append(user).append("\", realm=\"").append(realm)
                .append("\", nonce=\"").append(nonce).append("\", uri=\"").append(path).append('"');
        if (p.containsKey("qop")) {
            String cnonce = Long.toHexString(new SecureRandom().nextLong());
            h.append(", qop=auth, nc=00000001, cnonce=\"").append(cnonce).append("\", response=\"")
                    .append(md5(ha1 + ":" + nonce + ":00000001:" + cnonce + ":auth:" + ha2)).append('"');
        } else {
            h.append(", response=\"").append(md5(ha1 + ":" + nonce + ":" + ha2)).append('"');
        }
        if (p.containsKey("opaque")) h.append(", opaque=\"").append(p.get("opaque")).append('"');
        return h.append(", algorithm=MD5").toString();
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        return in.read(buffer, offset, readLength);
    }

    @Override
    public void close() throws IOException {
        if (connection != null) connection.disconnect();
        connection = null;
        in = null;
    }
}
