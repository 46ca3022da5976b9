package jp.wellavio.android.qwatchview.Common;

import static org.junit.Assert.assertEquals;

import camera.CameraStandIn;
import java.net.DatagramSocket;
import jp.wellavio.android.qwatchview.Activity.MainActivityQwatchview;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** CamManager's LAN search, pointed at loopback by the qv.finder settings, lists the stand-in camera. */
@RunWith(RobolectricTestRunner.class)
public class CamManagerSearchTest {
    @Test
    public void lanSearchFindsStandInCamera() throws Exception {
        try (DatagramSocket free = new DatagramSocket(0)) {
            System.setProperty("qv.finder.recvport", String.valueOf(free.getLocalPort()));
        }
        CameraStandIn sc = new CameraStandIn().address("127.0.0.3").name("Garden").mac("00:A0:B0:12:34:56").start();
        CamManager m = new CamManager(Robolectric.buildActivity(MainActivityQwatchview.class).get());
        try {
            System.setProperty("qv.finder.host", "127.0.0.1");
            System.setProperty("qv.finder.port", String.valueOf(sc.finderPort()));
            m.MagicalSerch();
            for (int i = 0; i < 80 && m.GetMagicalCamCnt() == 0; i++) Thread.sleep(100);
            assertEquals(1, m.GetMagicalCamCnt());
            Caminfo found = m.GetMagicalCamItem().get(0);
            assertEquals("127.0.0.3", found.GetIPAddress());
            assertEquals("00A0B0123456", found.GetMacAddressValue());
            assertEquals("Garden", found.GetDevName());
        } finally {
            m.MagicalSerchStop();
            sc.stop();
        }
    }
}
