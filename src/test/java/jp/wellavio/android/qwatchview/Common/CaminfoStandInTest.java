/*
 * Runs Caminfo.update against a CameraStandIn that requires Digest authentication, first with the
 * right admin password and then with a wrong one. The first update must fill the model name,
 * firmware version and capability flags from the camera's replies; the second must mark the camera
 * as not connected and keep the HTTP status in lastHttpStatus.
 */
package jp.wellavio.android.qwatchview.Common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import camera.CameraStandIn;
import jp.wellavio.android.qwatchview.HttpClientTestRunner;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Caminfo's update reads the stand-in camera's parameters and system information with Digest; 401 on a wrong password. */
@RunWith(HttpClientTestRunner.class)
public class CaminfoStandInTest {
    @Test
    public void updateReadsStandInWithDigest() throws Exception {
        // The caps list holds Pan and Speaker but no SD card slot, which the two capability
        // assertions below check from both sides.
        CameraStandIn sc = new CameraStandIn().address("127.0.0.5").model("CAM-9").firmware("2.05").caps("Pan,Speaker")
                .auth("digest").user("admin", "pw", CameraStandIn.ADMIN).start();
        try {
            Caminfo cam = new Caminfo();
            cam.SetIPAddress("127.0.0.5");
            cam.SetHTTPPort(sc.httpPort());
            cam.SetUserName("admin");
            cam.SetIPCamPassWord("pw");
            cam.update();
            assertTrue(cam.IsConnectNow());
            assertTrue(cam.IsAdmin());
            assertEquals("CAM-9", cam.GetProdShortName());
            // The firmware string 2.05 is parsed to a float, so it is compared within 0.001.
            assertEquals(2.05f, cam.getCamFirmVersion(), 0.001f);
            assertTrue(cam.IsPanModeEnable());
            assertFalse(cam.IsSDCardSlotEnable());

            // Reusing the same Caminfo shows that update clears the earlier connected state
            // instead of keeping it.
            cam.SetIPCamPassWord("wrong");
            cam.update();
            assertFalse(cam.IsConnectNow());
            assertEquals(401, cam.lastHttpStatus);
        } finally {
            // Stopping in finally frees the camera's port even when an assertion fails.
            sc.stop();
        }
    }
}
