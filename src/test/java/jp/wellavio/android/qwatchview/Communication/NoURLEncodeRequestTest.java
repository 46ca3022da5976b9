package jp.wellavio.android.qwatchview.Communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.sun.net.httpserver.HttpServer;

import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A CGI POST (raw body) to a camera that wants Digest: answered after the 401, even with no retries left. */
@RunWith(RobolectricTestRunner.class)
public class NoURLEncodeRequestTest {
    private HttpServer server;

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/rl3/pincode.cgi", ex -> {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            byte[] body = IOUtils.toByteArray(ex.getRequestBody());
            if (auth == null || !auth.startsWith("Digest ") || !digestOk(auth, ex.getRequestMethod(), "admin", "pw")) {
                ex.getResponseHeaders().add("WWW-Authenticate", "Digest realm=\"cam\", nonce=\"n0nce\", qop=\"auth\"");
                // a body, as cameras send: Volley 1.2.1's HurlStack fails on a 401 without one
                ex.sendResponseHeaders(401, 12);
                ex.getResponseBody().write("Unauthorized".getBytes());
            } else {
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body);
            }
            ex.close();
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void postsRawBodyWithDigest() throws Exception {
        BasicNetwork net = new BasicNetwork(new HurlStack());
        NetworkResponse res = net.performRequest(post("pw"));
        assertEquals(200, res.statusCode);
        assertEquals("command=check_init&pincode=a b+c", new String(res.data, StandardCharsets.UTF_8));
        try {
            net.performRequest(post("wrong"));
            fail();
        } catch (AuthFailureError e) {
            assertEquals(401, e.networkResponse.statusCode);
        }
    }

    private Request<?> post(String pass) {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/rl3/pincode.cgi";
        Request<?> req = new NoURLEncodeRequest(Request.Method.POST, url, "admin", pass, null, null) {
            @Override
            protected Map<String, String> getParams() {
                return new HashMap<>(Collections.singletonMap("", "command=check_init&pincode=a b+c"));
            }
        };
        req.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1f));
        return req;
    }

    private static boolean digestOk(String auth, String method, String user, String pass) {
        Map<String, String> p = new HashMap<>();
        Matcher m = Pattern.compile("(\\w+)=(?:\"([^\"]*)\"|([^,\\s]*))").matcher(auth);
        while (m.find()) {
            p.put(m.group(1), m.group(2) != null ? m.group(2) : m.group(3));
        }
        String ha1 = md5(user + ":cam:" + pass);
        String ha2 = md5(method + ":" + p.get("uri"));
        return user.equals(p.get("username")) && "n0nce".equals(p.get("nonce")) && md5(ha1 + ":n0nce:" + p.get("nc") + ":"
                + p.get("cnonce") + ":auth:" + ha2).equals(p.get("response"));
    }

    private static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
