package camera;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the news/terms information server (setting qv.info.url): on loopback it serves
 * /info.json and /terms.json = {"date": edition, "url": page} and the pages /info.html and
 * /terms.html; raise(kind) publishes a newer edition.
 */
public class InfoServer {

    private final HttpServer server;
    private final Map<String, Long> dates = new ConcurrentHashMap<>();

    public InfoServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        dates.put("info", 1L);
        dates.put("terms", 1L);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The value for qv.info.url. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Publishes a new edition of "info" or "terms", dated now. */
    public void raise(String kind) {
        dates.compute(kind, (k, d) -> Math.max(d + 1, System.currentTimeMillis() + 1));
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String name = path.substring(1, path.lastIndexOf('.') > 0 ? path.lastIndexOf('.') : path.length());
        Long date = dates.get(name);
        String body = null;
        String type = "text/html; charset=utf-8";
        if (date != null && path.endsWith(".json")) {
            body = "{\"date\":" + date + ",\"url\":\"" + url() + "/" + name + ".html\"}";
            type = "application/json";
        } else if (date != null && path.endsWith(".html")) {
            body = "<html><body><h1>" + name + "</h1><p>Edition " + date + "</p></body></html>";
        }
        byte[] bytes = (body == null ? "not found" : body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
