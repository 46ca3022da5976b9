package jp.wellavio.android.qwatchview.Player;

import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.android.gl2jni.GL2JNIView;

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

/** The RTSP and snapshot players against the camera with a wrong password: each ends in its error state. */
@RunWith(HttpClientTestRunner.class)
public class PlayerWrongPasswordTest {
    private CameraStandIn camera;
    private final List<String> events = new CopyOnWriteArrayList<>();
    private MainActivityQwatchview main;
    private final Caminfo cam = new Caminfo();

    @Before
    public void start() throws Exception {
        camera = new CameraStandIn().address("127.0.0.2").model("TS-NS410W").user("admin", "pw", CameraStandIn.ADMIN).start();
        cam.SetIPAddress("127.0.0.2");
        cam.SetHTTPPort(camera.httpPort());
        cam.SetUserName("admin");
        cam.SetIPCamPassWord("wrong");
        main = Robolectric.buildActivity(MainActivityQwatchview.class).get();
        main.GetCamManager().LoadCam(cam);
        main.GetCamManager().SetCurrentCam(0);
    }

    @After
    public void stop() {
        camera.stop();
    }

    @Test
    public void rtspGivesUpAfterItsRetries() throws Exception {
        RtspPlayerManager manager = new RtspPlayerManager(main);
        manager.setPlayerCallback(callback());
        String url = UrlList.GetLiveCamRtspUrl(cam);
        manager.prepare(new GL2JNIView(main, null), url, 0, 1);
        manager.play(url, 2);
        await("onPlayerError-100");
    }

    @Test
    public void snapshotGivesUpAfterItsRetries() throws Exception {
        SnapshotPlayerManager manager = new SnapshotPlayerManager(main);
        manager.setPlayerCallback(callback());
        manager.prepare(new ImageView(main), UrlList.GetSnapshotUrl(cam), null, 0, 1);
        manager.play();
        await("onPlayerError-2");
        manager.stop();
    }

    private PlayerCallback callback() {
        return (PlayerCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{PlayerCallback.class}, (p, m, a) -> events.add(m.getName() + (a == null ? "" : a[0])));
    }

    private void await(String event) throws InterruptedException {
        assertTrue(events.toString(), AppStart.until(() -> events.contains(event), 10000));
    }
}
