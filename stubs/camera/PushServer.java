package camera;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the push registration server (setting qv.push.url): on loopback it takes the
 * app's JSON posts ({"command", "token", "cameras", "replace"}), keeps them and answers 200.
 */
public class PushServer {

    private final HttpServer server;
    private final List<String> posts = new CopyOnWriteArrayList<>();

    public PushServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The value for qv.push.url. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/register";
    }

    /** The bodies posted so far, oldest first. */
    public List<String> posts() {
        return posts;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        boolean post = "POST".equals(ex.getRequestMethod());
        if (post) {
            posts.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        }
        ex.sendResponseHeaders(post ? 200 : 405, -1);
        ex.close();
    }
}
