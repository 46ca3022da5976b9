package jp.wellavio.android.qwatchview.Player;

import static org.junit.Assert.assertTrue;


import androidx.test.core.app.ApplicationProvider;

import com.camera.simplemjpeg.MjpegView;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import camera.CameraStandIn;
import jp.wellavio.android.qwatchview.Activity.MainActivityQwatchview;
import jp.wellavio.android.qwatchview.Common.Caminfo;
import jp.wellavio.android.qwatchview.Communication.UrlList;
import jp.wellavio.android.qwatchview.AppStart;
import jp.wellavio.android.qwatchview.HttpClientTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The camera's MJPEG stream through MjpegPlayerManager: it streams after the login check, or gives up on a wrong password. */
@RunWith(HttpClientTestRunner.class)
public class MjpegPlayerManagerTest {
    private CameraStandIn camera;
    private final List<String> events = new CopyOnWriteArrayList<>();
    private MjpegPlayerManager manager;
    private final MjpegView view = new MjpegView(ApplicationProvider.getApplicationContext());
    private final Caminfo cam = new Caminfo();

    @Before
    public void start() throws Exception {
        camera = new CameraStandIn().address("127.0.0.2").user("admin", "pw", CameraStandIn.ADMIN).start();
        cam.SetIPAddress("127.0.0.2");
        cam.SetHTTPPort(camera.httpPort());
        cam.SetUserName("admin");
        MainActivityQwatchview main = Robolectric.buildActivity(MainActivityQwatchview.class).get();
        main.GetCamManager().LoadCam(cam);
        manager = new MjpegPlayerManager(main);
        manager.setPlayerCallback((PlayerCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{PlayerCallback.class}, (p, m, a) -> events.add(m.getName() + (a == null ? "" : a[0]))));
        manager.prepare(view);
    }

    @After
    public void stop() {
        manager.stop();
        camera.stop();
    }

    @Test
    public void streams() throws Exception {
        cam.SetIPCamPassWord("pw");
        manager.play(UrlList.GetLiveCamMjpegUrl(cam), 3);
        await("onPlayerStart");
        assertTrue(view.isStreaming());
    }

    @Test
    public void wrongPasswordIsAnError() throws Exception {
        cam.SetIPCamPassWord("wrong");
        manager.play(UrlList.GetLiveCamMjpegUrl(cam), 3);
        await("onPlayerError-100");
    }

    private void await(String event) throws InterruptedException {
        assertTrue(events.toString(), AppStart.until(() -> events.contains(event), 10000));
    }
}
