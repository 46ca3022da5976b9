package camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import java.nio.charset.StandardCharsets;
import jp.wellavio.android.qwatchview.Communication.NoURLEncodeRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's camera request reads the stand-in's parameter list with Digest; a wrong password gets 401. */
@RunWith(RobolectricTestRunner.class)
public class CameraDigestTest {
    @Test
    public void readsParamListWithDigest() throws Exception {
        CameraStandIn cam = new CameraStandIn().address("127.0.0.4").auth("digest").user("admin", "pw", CameraStandIn.ADMIN).start();
        try {
            cam.setParam("PushNotifi_MD", "0");
            String url = "http://127.0.0.4:" + cam.httpPort() + "/camera-cgi/admin/param.cgi?action=list&group=PushNotifi";
            BasicNetwork net = new BasicNetwork(new HurlStack());
            NetworkResponse res = net.performRequest(new NoURLEncodeRequest(Request.Method.GET, url, "admin", "pw", null, null));
            assertEquals(200, res.statusCode);
            assertTrue(new String(res.data, StandardCharsets.UTF_8).contains("<MD>0</MD>"));
            try {
                net.performRequest(new NoURLEncodeRequest(Request.Method.GET, url, "admin", "wrong", null, null));
                fail();
            } catch (AuthFailureError e) {
                assertEquals(401, e.networkResponse.statusCode);
            }
        } finally {
            cam.stop();
        }
    }
}
