package camera;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the push registration server (setting qv.push.url): on loopback it takes the
 * app's JSON posts ({"command", "token", "cameras", "replace"}), keeps them and answers 200.
 */
public class PushServer {

    private final HttpPort http;
    private final List<String> posts = new CopyOnWriteArrayList<>();

    public PushServer() throws IOException {
        http = new HttpPort("127.0.0.1", 0, "", this::handle);
    }

    /** The value for qv.push.url. */
    public String url() {
        return "http://127.0.0.1:" + http.port() + "/api/register";
    }

    /** The bodies posted so far, oldest first. */
    public List<String> posts() {
        return posts;
    }

    public void stop() {
        try {
            http.close();
        } catch (IOException e) {
            // closed already
        }
    }

    private void handle(HttpPort.Request r) throws IOException {
        boolean post = "POST".equals(r.method);
        if (post) {
            posts.add(new String(r.body, StandardCharsets.UTF_8));
        }
        r.reply(post ? 200 : 405, null, new byte[0]);
    }
}
