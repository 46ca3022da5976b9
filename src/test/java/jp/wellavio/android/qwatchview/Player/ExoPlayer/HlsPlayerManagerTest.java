package jp.wellavio.android.qwatchview.Player.ExoPlayer;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.TextureView;

import com.google.android.exoplayer.AspectRatioFrameLayout;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import camera.CameraStandIn;
import jp.wellavio.android.qwatchview.AppStart;
import jp.wellavio.android.qwatchview.Common.Caminfo;
import jp.wellavio.android.qwatchview.Communication.UrlList;
import jp.wellavio.android.qwatchview.Player.PlayerCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The camera's live HLS (playlist and segments behind Digest) through HlsPlayerManager, without a surface. */
@RunWith(RobolectricTestRunner.class)
public class HlsPlayerManagerTest {
    private CameraStandIn camera;
    private final List<String> events = new CopyOnWriteArrayList<>();
    private HlsPlayerManager manager;
    private final Caminfo cam = new Caminfo();

    @Before
    public void start() throws Exception {
        camera = new CameraStandIn().address("127.0.0.2").user("admin", "pw", CameraStandIn.ADMIN).start();
        cam.SetIPAddress("127.0.0.2");
        cam.SetHTTPPort(camera.httpPort());
        cam.SetUserName("admin");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AspectRatioFrameLayout frame = new AspectRatioFrameLayout(activity);
        frame.addView(new TextureView(activity));
        manager = new HlsPlayerManager(frame, activity, frame);
        manager.setPlayerCallback((PlayerCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{PlayerCallback.class}, (p, m, a) -> events.add(m.getName() + (a == null ? "" : a[0]))));
    }

    @After
    public void stop() {
        manager.stop();
        camera.stop();
    }

    @Test
    public void liveStreamGetsReady() throws Exception {
        cam.SetIPCamPassWord("pw");
        manager.play(UrlList.GetLiveCamHlsUrl(cam), HlsPlayerManager.CONTENT_TYPE_HLS, false);
        await("onPlayerPrepared");
        await("onPlayerStart");
    }

    @Test
    public void wrongPasswordIsAnError() throws Exception {
        cam.SetIPCamPassWord("wrong");
        manager.play(UrlList.GetLiveCamHlsUrl(cam), HlsPlayerManager.CONTENT_TYPE_HLS, false);
        await("onPlayerError-100");
    }

    private void await(String event) throws InterruptedException {
        assertTrue(events.toString(), AppStart.until(() -> events.contains(event), 5000));
    }
}
