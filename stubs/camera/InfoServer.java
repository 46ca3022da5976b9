package camera;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the news/terms information server (setting qv.info.url): on loopback it serves
 * /info.json and /terms.json = {"date": edition, "url": page} and the pages /info.html and
 * /terms.html; raise(kind) publishes a newer edition.
 */
public class InfoServer {

    private final HttpPort http;
    private final Map<String, Long> dates = new ConcurrentHashMap<>();

    public InfoServer() throws IOException {
        dates.put("info", 1L);
        dates.put("terms", 1L);
        http = new HttpPort("127.0.0.1", 0, "", this::handle);
    }

    /** The value for qv.info.url. */
    public String url() {
        return "http://127.0.0.1:" + http.port();
    }

    /** Publishes a new edition of "info" or "terms", dated now. */
    public void raise(String kind) {
        dates.compute(kind, (k, d) -> Math.max(d + 1, System.currentTimeMillis() + 1));
    }

    public void stop() {
        try {
            http.close();
        } catch (IOException e) {
            // closed already
        }
    }

    private void handle(HttpPort.Request r) throws IOException {
        String path = r.path;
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
        r.reply(body == null ? 404 : 200, type, body == null ? "not found" : body);
    }
}
