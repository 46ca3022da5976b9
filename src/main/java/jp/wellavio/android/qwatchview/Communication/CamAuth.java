/*
 * Supplies the Authorization header for camera requests and switches from Basic to Digest once a
 * camera sends a Digest challenge. addHeader builds the header for each request. wrap installs a
 * retry policy whose retry hook takes the challenge from a 401 and, the first time only, lets
 * Volley send the request again without asking the inner policy. From then on the digest field is
 * shared state: each later addHeader on this instance answers with Digest.
 */
package jp.wellavio.android.qwatchview.Communication;

import android.util.Base64;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.impl.auth.DigestScheme;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpRequest;
import org.apache.http.protocol.BasicHttpContext;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Camera login for the Volley requests: Basic at once, Digest after a 401 that asks for it
 * (the Digest answer is built as wificonnect/help/DigestRequestBasis builds it).
 */
class CamAuth {
    private final String user;
    private final String pass;
    /**
     * Null until a challenge is taken; nothing here clears it once it is set.
     */
    private DigestScheme digest;

    CamAuth(String user, String pass) {
        this.user = user;
        // A null password is sent as the empty string.
        this.pass = pass == null ? "" : pass;
    }

    /** Adds the Authorization header for this request, if there is an account. */
    void addHeader(Map<String, String> headers, Request<?> request) {
        if (user == null) {
            return;
        }
        if (digest == null) {
            // For example, user "admin" with an empty password gives "admin:", which is sent as
            // "Basic YWRtaW46".
            String token = user + ":" + pass;
            headers.put("Authorization", "Basic " + Base64.encodeToString(token.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
            return;
        }
        try {
            // getFile gives the path plus the query string, and this is the uri the Digest answer
            // covers.
            String uri = new URL(request.getUrl()).getFile();
            // Any other method, such as DELETE, is answered as GET.
            String method = request.getMethod() == Request.Method.POST ? "POST" : request.getMethod() == Request.Method.PUT ? "PUT" : "GET";
            org.apache.http.Header h = digest.authenticate(new UsernamePasswordCredentials(user, pass),
                    new BasicHttpRequest(method, uri.isEmpty() ? "/" : uri), new BasicHttpContext());
            headers.put(h.getName(), h.getValue());
        } catch (Exception e) {
            // no header: the camera answers 401 and the request fails
        }
    }

    /** Wraps the request's retry policy so that a first 401 with a Digest challenge is sent again. */
    RetryPolicy wrap(final RetryPolicy inner) {
        return new RetryPolicy() {
            @Override
            public int getCurrentTimeout() { return inner.getCurrentTimeout(); }

            @Override
            public int getCurrentRetryCount() { return inner.getCurrentRetryCount(); }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                // Returning without throwing makes Volley send the request again, this time with
                // the Digest header. Any other error goes to the inner policy, which decides
                // whether to retry or give up.
                if (!takeChallenge(error.networkResponse)) {
                    inner.retry(error);
                }
            }
        };
    }

    private boolean takeChallenge(NetworkResponse r) {
        // A challenge is taken once per instance. After digest is set, a further 401 (for example,
        // a wrong password) falls through to the inner policy instead of retrying forever.
        if (user == null || digest != null || r == null || r.statusCode != 401) {
            return false;
        }
        String challenge = null;
        if (r.allHeaders != null) {
            for (com.android.volley.Header h : r.allHeaders) {
                if (h.getName().equalsIgnoreCase("WWW-Authenticate") && h.getValue().regionMatches(true, 0, "Digest", 0, 6)) {
                    // If several Digest headers are present, the last one is used.
                    challenge = h.getValue();
                }
            }
        }
        if (challenge == null) {
            return false;
        }
        try {
            DigestScheme d = new DigestScheme();
            d.processChallenge(new BasicHeader("WWW-Authenticate", challenge));
            // digest is set only after the challenge has been parsed without error, so a bad
            // challenge leaves Basic in use.
            digest = d;
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
