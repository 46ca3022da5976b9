// Stand-in camera: a small HTTP/1.1 and RTSP/1.0 server on raw sockets, with Basic and Digest (MD5, qop=auth)
// auth. It also takes the app's raw speaker requests (header not always ended, no Host, unquoted nonce).
package camera;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Accepts connections on a daemon thread and serves each one on its own thread, reading the
 * request line, headers, a Content-Length or chunked body, and the target's path and parameters
 * before passing a Request to the single Handler. A connection stays open for further requests
 * unless the request asks to close or the handler marks it detached. Replies use an RTSP or HTTP
 * status line according to the request's version and echo CSeq. Digest nonces from digestChallenge
 * are kept in a set capped at the 256 newest, and authenticate accepts only nonces still in that
 * set.
 */
final class HttpPort implements Closeable {

    interface Handler { void handle(Request r) throws IOException; }

    static final class Request {
        String method = "", target = "", path = "", query = "", version = "HTTP/1.0", user;
        final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        final Map<String, String> params = new LinkedHashMap<>();
        byte[] body = new byte[0];
        Socket socket;
        InputStream in;
        OutputStream out;
        boolean close, detached;

        String header(String name) { return headers.get(name); }
        String param(String name) { return params.get(name); }
        String param(String name, String def) { String v = params.get(name); return v == null ? def : v; }

        void reply(int code, String type, String body, String... extra) throws IOException {
            reply(code, type, body.getBytes(StandardCharsets.UTF_8), extra);
        }

        void reply(int code, String type, byte[] body, String... extra) throws IOException {
            StringBuilder h = new StringBuilder(version.startsWith("RTSP") ? "RTSP/1.0 " : "HTTP/1.1 ")
                    .append(code).append(' ').append(reason(code)).append("\r\n");
            if (header("CSeq") != null) h.append("CSeq: ").append(header("CSeq")).append("\r\n");
            for (String e : extra) h.append(e).append("\r\n");
            if (type != null) h.append("Content-Type: ").append(type).append("\r\n");
            h.append("Content-Length: ").append(body.length).append("\r\n");
            if (close) h.append("Connection: close\r\n");
            out.write(h.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
            if (!"HEAD".equals(method)) out.write(body);
            out.flush();
        }
    }

    static String reason(int code) {
        switch (code) {
            case 200: return "OK";
            case 206: return "Partial Content";
            case 400: return "Bad Request";
            case 401: return "Unauthorized";
            case 403: return "Forbidden";
            case 404: return "Not Found";
            case 416: return "Range Not Satisfiable";
            case 454: return "Session Not Found";
            // Codes without a listed phrase get a generic "OK" or "Error" instead of their
            // standard HTTP reason phrase, so 500 is answered with "Error" rather than "Internal
            // Server Error".
            default: return code < 400 ? "OK" : "Error";
        }
    }

    final String realm;
    private final ServerSocket server;
    private final Handler handler;
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();
    private final Set<String> nonces = Collections.newSetFromMap(Collections.synchronizedMap(new LinkedHashMap<String, Boolean>() {
        @Override protected boolean removeEldestEntry(Map.Entry<String, Boolean> e) { return size() > 256; }
    }));
    private static final SecureRandom RANDOM = new SecureRandom();

    HttpPort(String address, int port, String realm, Handler handler) throws IOException {
        this.realm = realm;
        this.handler = handler;
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new java.net.InetSocketAddress(InetAddress.getByName(address), port));
        Thread t = new Thread(this::accept, "camera-" + address + ":" + server.getLocalPort());
        t.setDaemon(true);
        t.start();
    }

    int port() { return server.getLocalPort(); }

    @Override public void close() throws IOException {
        server.close();
        for (Socket s : open) s.close();
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                open.add(s);
                Thread t = new Thread(() -> serve(s), "camera-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        try (Socket sock = s) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = new BufferedOutputStream(s.getOutputStream());
            while (true) {
                Request r = new Request();
                r.socket = s; r.in = in; r.out = out;
                s.setSoTimeout(60000);
                String line;
                do {
                    line = readLine(in);
                    if (line == null) return;
                } while (line.isEmpty());
                String[] first = line.split(" ");
                r.method = first[0];
                r.target = first.length > 1 ? first[1] : "/";
                if (first.length > 2) r.version = first[2];
                // A header that is never ended (one of the app's speaker requests) ends after a second of silence.
                s.setSoTimeout(1000);
                try {
                    while ((line = readLine(in)) != null && !line.isEmpty()) {
                        int c = line.indexOf(':');
                        if (c > 0) r.headers.put(line.substring(0, c).trim(), line.substring(c + 1).trim());
                    }
                } catch (SocketTimeoutException e) {
                    // take the header as it came
                }
                s.setSoTimeout(30000);
                readBody(r, in);
                parseTarget(r);
                String conn = r.header("Connection");
                r.close = "close".equalsIgnoreCase(conn) || ("HTTP/1.0".equals(r.version) && !"keep-alive".equalsIgnoreCase(conn));
                handler.handle(r);
                out.flush();
                if (r.close || r.detached) return;
            }
        } catch (IOException e) {
            // connection gone
        } finally {
            open.remove(s);
        }
    }

    private static void readBody(Request r, InputStream in) throws IOException {
        String len = r.header("Content-Length");
        if (len != null) {
            r.body = in.readNBytes(Integer.parseInt(len.trim()));
        } else if ("chunked".equalsIgnoreCase(r.header("Transfer-Encoding"))) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            int n;
            while ((n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0) {
                b.write(in.readNBytes(n));
                readLine(in);
            }
            // Trailer fields after the last chunk are not handled: only one line is read here, so
            // any further trailer lines stay in the stream and are read as the start of the next
            // request.
            readLine(in);
            r.body = b.toByteArray();
        }
    }

    private static void parseTarget(Request r) {
        String t = r.target;
        if (t.startsWith("rtsp://") || t.startsWith("http://")) {
            int p = t.indexOf('/', t.indexOf("//") + 2);
            t = p < 0 ? "/" : t.substring(p);
        }
        int q = t.indexOf('?');
        r.path = decode(q < 0 ? t : t.substring(0, q));
        r.query = q < 0 ? "" : t.substring(q + 1);
        addParams(r.params, r.query);
        String type = r.header("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            addParams(r.params, new String(r.body, StandardCharsets.UTF_8));
        }
    }

    static void addParams(Map<String, String> to, String query) {
        for (String kv : query.split("&")) {
            if (kv.isEmpty()) continue;
            int e = kv.indexOf('=');
            to.put(decode(e < 0 ? kv : kv.substring(0, e)), e < 0 ? "" : decode(kv.substring(e + 1)));
        }
    }

    static String decode(String s) {
        try {
            // A "+" is kept as a literal plus, whereas URLDecoder on its own turns it into a space
            // as in form encoding. A malformed escape returns the raw string instead of the
            // IllegalArgumentException that URLDecoder throws.
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') if (c != '\r') b.write(c);
        if (c == -1 && b.size() == 0) return null;
        return b.toString(StandardCharsets.UTF_8);
    }

    // ---- auth ----

    /** A fresh Digest challenge; the nonce never holds "200" (the speaker client takes any "200" in a header as OK). */
    String digestChallenge() {
        String n;
        do {
            byte[] b = new byte[16];
            RANDOM.nextBytes(b);
            n = hex(b);
        } while (n.contains("200"));
        nonces.add(n);
        return "WWW-Authenticate: Digest realm=\"" + realm + "\", nonce=\"" + n + "\", qop=\"auth\", algorithm=MD5";
    }

    String basicChallenge() { return "WWW-Authenticate: Basic realm=\"" + realm + "\""; }

    private static final Pattern FIELD = Pattern.compile("(\\w+)=(?:\"([^\"]*)\"|([^,\\s]*))");

    /**
     * The user that the request's Authorization proves, or null. passwordOf gives an account's password (null: none);
     * mode digest or basic accepts only that scheme, any both.
     */
    String authenticate(Request r, Function<String, String> passwordOf, String mode) {
        String a = r.header("Authorization");
        if (a == null) return null;
        if (a.regionMatches(true, 0, "Basic ", 0, 6) && !mode.equals("digest")) {
            String[] up;
            try {
                up = new String(Base64.getDecoder().decode(a.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
            } catch (IllegalArgumentException e) {
                return null;
            }
            String pw = passwordOf.apply(up[0]);
            return pw != null && up.length == 2 && pw.equals(up[1]) ? up[0] : null;
        }
        if (!a.regionMatches(true, 0, "Digest ", 0, 7) || mode.equals("basic")) return null;
        Map<String, String> f = new HashMap<>();
        Matcher m = FIELD.matcher(a.substring(7));
        while (m.find()) f.put(m.group(1).toLowerCase(), m.group(2) != null ? m.group(2) : m.group(3));
        String user = f.get("username"), nonce = f.get("nonce"), pw = user == null ? null : passwordOf.apply(user);
        if (pw == null || nonce == null || !nonces.contains(nonce)) return null;
        String ha1 = md5(user + ":" + realm + ":" + pw);
        String ha2 = md5(r.method + ":" + f.getOrDefault("uri", r.target));
        String qop = f.get("qop");
        String expect = qop == null ? md5(ha1 + ":" + nonce + ":" + ha2)
                : md5(ha1 + ":" + nonce + ":" + f.get("nc") + ":" + f.get("cnonce") + ":" + qop + ":" + ha2);
        return expect.equalsIgnoreCase(f.get("response")) ? user : null;
    }

    static String md5(String s) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
