package jp.wellavio.magicalfinder;

import static org.junit.Assert.assertEquals;

import camera.CameraStandIn;
import java.net.DatagramSocket;
import java.util.List;
import org.junit.Test;

/** The app's LAN search (SendPacket, ReceivePacket) finds a stand-in camera through the qv.finder settings. */
public class LanSearchTest {
    @Test
    public void findsStandInCamera() throws Exception {
        CameraStandIn cam = new CameraStandIn().address("127.0.0.3").name("Garden").mac("00:A0:B0:12:34:56").start();
        ReceivePacket recv = null;
        try (DatagramSocket free = new DatagramSocket(0)) {
            System.setProperty("qv.finder.recvport", String.valueOf(free.getLocalPort()));
        }
        try {
            System.setProperty("qv.finder.host", "127.0.0.1");
            System.setProperty("qv.finder.port", String.valueOf(cam.finderPort()));
            new SendPacket().sendPacket();
            recv = new ReceivePacket();
            recv.receivePacket();
            for (int i = 0; i < 50 && !recv.receiveStatus(); i++) Thread.sleep(100);
            List<String> d = recv.getData();
            assertEquals("22", d.get(1));
            assertEquals("127.0.0.3", d.get(2));
            assertEquals("00:A0:B0:12:34:56", d.get(5));
            assertEquals("Garden", d.get(6));
        } finally {
            if (recv != null) recv.stop();
            cam.stop();
        }
    }
}
