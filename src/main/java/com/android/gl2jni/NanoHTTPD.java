/*
 * Serves HTTP/1.0 on the loopback interface only. The constructor binds the socket and starts a
 * daemon accept thread, and each accepted socket gets its own thread running handle. handle parses
 * the request line, headers and query string, passes them to the subclass's serve, writes the
 * returned Response with send and then calls callbackResponseEnd. stop closes the server socket,
 * which makes accept throw and ends the accept thread; connection threads already running finish
 * on their own.
 */
package com.android.gl2jni;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import timber.log.Timber;

/**
 * Small HTTP/1.0 server on 127.0.0.1 that hands each GET to serve() and streams the Response
 * back, one thread per connection. It listens from the constructor until stop().
 */
public abstract class NanoHTTPD {

    public static class Response {
        public String status;
        public String mimeType;
        public InputStream data;
        /**
         * Extra header lines, which send writes in insertion order after Content-Type; adding the
         * same name again replaces the earlier value.
         */
        final Map<String, String> header = new LinkedHashMap<>();

        public Response(String status, String mimeType, InputStream data) {
            this.status = status;
            this.mimeType = mimeType;
            this.data = data;
        }

        public Response(String status, String mimeType, String text) {
            this(status, mimeType, new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
        }

        public void addHeader(String name, String value) {
            header.put(name, value);
        }
    }

    private final ServerSocket mServerSocket;

    public NanoHTTPD(int port) throws IOException {
        mServerSocket = new ServerSocket();
        // Set before bind so the port can be bound again right after an earlier server on it
        // closed while its connections still linger.
        mServerSocket.setReuseAddress(true);
        mServerSocket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        Thread t = new Thread(() -> {
            try {
                while (true) {
                    Socket s = mServerSocket.accept();
                    new Thread(() -> handle(s)).start();
                }
            } catch (IOException e) {
                // closed by stop()
            }
        });
        // A daemon thread, so the accept loop alone does not keep the JVM running.
        t.setDaemon(true);
        t.start();
    }

    /**
     * @param uri    the path, percent-decoded, without the query
     * @param header request headers, names in lower case
     * @param parms  query parameters, decoded
     */
    public abstract Response serve(String uri, String method, Properties header, Properties parms);

    /** Called after a response has been sent. */
    public void callbackResponseEnd(Response r) {
    }

    public void stop() {
        try {
            mServerSocket.close();
        } catch (IOException e) {
            Timber.w(e);
        }
    }

    private void handle(Socket s) {
        // The socket is closed when handle returns, on every path, and that close is what ends the
        // response for the client.
        try (Socket socket = s) {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            String line = in.readLine();
            // A missing or one-word request line gives fewer than two parts, and the connection is
            // closed without a reply; req[0] is the method and req[1] the raw target.
            String[] req = line == null ? new String[0] : line.split(" ");
            if (req.length < 2) {
                return;
            }
            Properties header = new Properties();
            // Headers end at the blank line or at end of stream. Lines without a colon, or
            // starting with one, are skipped, and a repeated name keeps its last value.
            while ((line = in.readLine()) != null && !line.isEmpty()) {
                int p = line.indexOf(':');
                if (p > 0) {
                    header.put(line.substring(0, p).trim().toLowerCase(), line.substring(p + 1).trim());
                }
            }
            Properties parms = new Properties();
            String uri = req[1];
            int q = uri.indexOf('?');
            if (q >= 0) {
                // Pairs without '=' or with an empty name are dropped; for "a=1&b&=2" only a=1 is
                // kept.
                for (String kv : uri.substring(q + 1).split("&")) {
                    int e = kv.indexOf('=');
                    if (e > 0) {
                        parms.put(decode(kv.substring(0, e)), decode(kv.substring(e + 1)));
                    }
                }
                uri = uri.substring(0, q);
            }
            // The '+' is escaped first so URLDecoder keeps it as a literal plus in the path, while
            // query values still decode '+' to a space. A bad percent escape throws
            // IllegalArgumentException, which is caught below.
            Response r = serve(decode(uri.replace("+", "%2B")), req[0], header, parms);
            send(socket.getOutputStream(), r);
            // Reached only when the whole body was written without an IOException.
            callbackResponseEnd(r);
        } catch (IOException | IllegalArgumentException e) {
            Timber.w(e);
        }
    }

    private static String decode(String s) throws IOException {
        return URLDecoder.decode(s, "UTF-8");
    }

    private static void send(OutputStream out, Response r) throws IOException {
        // No Content-Length is sent; the Connection: close header and the socket closing in handle
        // mark the end of the body.
        StringBuilder sb = new StringBuilder("HTTP/1.0 ").append(r.status).append("\r\n");
        if (r.mimeType != null) {
            sb.append("Content-Type: ").append(r.mimeType).append("\r\n");
        }
        for (Map.Entry<String, String> e : r.header.entrySet()) {
            sb.append(e.getKey()).append(": ").append(e.getValue()).append("\r\n");
        }
        sb.append("Connection: close\r\n\r\n");
        out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
        if (r.data != null) {
            byte[] buf = new byte[16 * 1024];
            int n;
            // Copies the body in 16 KiB chunks until read reports end of stream; the stream is not
            // closed here.
            while ((n = r.data.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
        out.flush();
    }
}
