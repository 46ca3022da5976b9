package jp.wellavio.android.qwatchview.Common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import jp.wellavio.android.qwatchview.HttpClientTestRunner;

/** The update loop against a camera that wants Basic auth: the replies it reads, and a refused login. */
@RunWith(HttpClientTestRunner.class)
public class CaminfoUpdateTest {
    private HttpServer server;

    private void serve(String path, String xml) {
        server.createContext(path, ex -> {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            byte[] body = xml.getBytes(StandardCharsets.UTF_8);
            if (!("Basic " + Base64.getEncoder().encodeToString("admin:pw".getBytes())).equals(auth)) {
                ex.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"cam\"");
                ex.sendResponseHeaders(401, -1);
            } else {
                ex.getResponseHeaders().add("Content-Type", "text/xml");
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body);
            }
            ex.close();
        });
    }

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.2", 0), 0);
        serve("/camera-cgi/public/param.cgi", "<param><Video><Resolution>1280x720</Resolution></Video>"
                + "<Network><RTSP><port>8554</port><path>live1</path></RTSP></Network>"
                + "<Function><IR>1</IR><SDCard>1</SDCard><Samba>1</Samba></Function>"
                + "<Mode><IR>1</IR></Mode><Rec><status>1</status><target>samba</target></Rec>"
                + "<SDCard><status>10</status></SDCard></param>");
        serve("/camera-cgi/public/getSysteminfo.cgi", "<info><SystemInfo><Firmware><version>v1.2.3</version></Firmware>"
                + "<Account><adminInitial>1</adminInitial></Account></SystemInfo></info>");
        serve("/camera-cgi/public/accesscontrol.cgi", "<AccessControl><group>admin</group></AccessControl>");
        serve("/camera-cgi/admin/param.cgi", "<param><Samba><server>nas.local</server><auth>1</auth></Samba></param>");
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void readsTheCameraAndNotesARefusedLogin() {
        Caminfo cam = new Caminfo();
        cam.SetIPAddress("127.0.0.2");
        cam.SetHTTPPort(server.getAddress().getPort());
        cam.SetUserName("admin");
        cam.SetIPCamPassWord("pw");

        cam.setIsActive(true);
        cam.updateLoop(cam);
        cam.registerWait(20, false);
        cam.stopwait(3);
        assertTrue(cam.IsConnectNow());
        assertEquals(1, cam.getIsLiveLife());
        assertTrue(cam.IsAdmin());
        assertTrue(cam.IsAspecHD());
        assertTrue(cam.IsIRMode() && cam.IsIRModeEnable());
        assertTrue(cam.IsRecordingSamba());
        assertEquals(Constsdef.SaveLocation.LocSDorNAS, cam.GetIPCamSaveLocation());
        assertEquals(10, cam.SDCardStatus);
        assertEquals(1, cam.LiveMode);
        assertEquals(8554, cam.GetRTSPPort());
        assertEquals(1.23f, cam.getCamFirmVersion(), 0.001f);
        assertEquals("nas.local", cam.GetSMBServerAddr());
        assertTrue(cam.isNeedChangePassword(false));

        cam.SetIPCamPassWord("wrong");
        cam.refreshCaminfo();
        cam.update();
        assertFalse(cam.IsConnectNow());
        assertEquals(401, cam.lastHttpStatus);
        assertEquals(4, cam.getAccountState());
        assertEquals(1, cam.getRetryCount());
    }
}
