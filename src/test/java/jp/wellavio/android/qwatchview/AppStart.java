package jp.wellavio.android.qwatchview;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import camera.CameraStandIn;
import camera.InfoServer;
import camera.PushServer;
import camera.ServiceHost;
import jp.wellavio.android.qwatchview.Activity.MainActivityQwatchview;
import jp.wellavio.android.qwatchview.Common.Caminfo;
import jp.wellavio.android.qwatchview.Common.Utils.PrefUtils;
import jp.wellavio.android.qwatchview.Common.Utils.Utils;
import jp.wellavio.android.qwatchview.Service.WatchNetworkStateService;
import jp.wellavio.appinformation.AppInformation;
import jp.wellavio.appinformation.TermsInformationOptInOut;

/**
 * The app's start: {@code mvn -B test -Dtest=AppStart [-Dstart=camera]}. Starts the stand-ins on loopback
 * (two cameras, the news/terms server, the push server, the other outside hosts), points the app at them
 * (qv.* settings), binds the app's network watcher as Android does, launches the launcher activity as a
 * fresh install (default) or with the cameras registered, lets it settle (its first network change
 * included), prints the texts of the screen on top and writes target/start.png. Job tests start the app
 * the same way.
 */
@RunWith(HttpClientTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    /** The HTTP port of the cameras on the LAN (qv.camera.http.port, 80 on a real LAN): free here, so runs elsewhere do not collide. */
    public static final int LAN_PORT = freePort();
    public static final List<CameraStandIn> cameras = new ArrayList<>();
    public static InfoServer info;
    public static PushServer push;
    public static ServiceHost services;
    private static ServiceController<WatchNetworkStateService> network;

    @Test
    public void start() throws Exception {
        boolean registered = "camera".equals(System.getProperty("start"));
        standIns();
        if (registered) {
            register(cameras.toArray(new CameraStandIn[0]));
            infoRead();
        }
        Activity top = launch();
        settle(3000);
        until(() -> !push.posts().isEmpty(), 5000);
        System.out.println("== network change: LAN search requests " + cameras.get(0).finderRequests() + ", push " + push.posts());
        top = topActivity(top);
        System.out.println("== screen: " + top.getClass().getSimpleName());
        System.out.println(texts(top.getWindow().getDecorView()));
        screenshot(top, new File("target/start.png"));
        System.out.println("== screenshot: target/start.png");
    }

    @After
    public void stopStandIns() {
        // the app's double-tap guards are static; the next test starts without them
        ReflectionHelpers.setStaticField(Utils.class, "mTagList", new ArrayList<String>());
        for (CameraStandIn c : cameras) {
            c.stop();
        }
        cameras.clear();
        if (info != null) {
            info.stop();
            info = null;
        }
        if (push != null) {
            push.stop();
            network.destroy();
            push = null;
            try {
                services.stop();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /**
     * Two cameras of different models on 127.0.0.2 and .3 (HTTP on LAN_PORT, as cameras on a LAN), the
     * news/terms server, the push server and the other outside hosts (127.0.0.9); qv.* point at them. The
     * app's network watcher is registered for its binding.
     */
    public static void standIns() throws Exception {
        System.setProperty("qv.camera.http.port", String.valueOf(LAN_PORT));
        cameras.add(new CameraStandIn().address("127.0.0.2").httpPort(LAN_PORT).model("TS-WRLP").name("Living room")
                .mac("00A0B0000010").user("admin", "admin-pass", CameraStandIn.ADMIN).start());
        cameras.add(new CameraStandIn().address("127.0.0.3").httpPort(LAN_PORT).model("TS-NS410W").name("Garden")
                .mac("00A0B0000020").user("admin", "admin-pass", CameraStandIn.ADMIN)
                .finder("127.0.0.1", cameras.get(0).finderPort()).start()); // both answer the LAN search
        info = new InfoServer();
        System.setProperty("qv.info.url", info.url());
        System.setProperty("qv.finder.host", "127.0.0.1");
        System.setProperty("qv.finder.port", String.valueOf(cameras.get(0).finderPort()));
        try (java.net.DatagramSocket free = new java.net.DatagramSocket(0)) {
            System.setProperty("qv.finder.recvport", String.valueOf(free.getLocalPort()));
        }
        push = new PushServer();
        System.setProperty("qv.push.url", push.url());
        services = new ServiceHost("127.0.0.9", 0);
        String host = "127.0.0.9:" + services.port();
        System.setProperty("qv.ddns.host", host);
        System.setProperty("qv.ddns.ipcheck.host", host);
        System.setProperty("qv.emreboot.url", "http://" + host + "/publicFiles/emreboot");
        Application app = ApplicationProvider.getApplicationContext();
        network = Robolectric.buildService(WatchNetworkStateService.class).create();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, WatchNetworkStateService.class), network.get().onBind(null));
    }

    private static int freePort() {
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
            return s.getLocalPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The cameras as the app keeps them once registered (admin account). */
    public static void register(CameraStandIn... cams) {
        register("admin", cams);
    }

    /** The cameras as the app keeps them once registered with this account. */
    public static void register(String user, CameraStandIn... cams) {
        List<Caminfo> list = new ArrayList<>();
        for (CameraStandIn c : cams) {
            Caminfo cam = new Caminfo();
            cam.SetMacAddress(c.macValue());
            cam.SetDevName(c.name());
            cam.SetProdShortName(c.model());
            cam.SetIPAddress(c.address());
            cam.SetHTTPPort(c.httpPort());
            cam.SetUserName(user);
            cam.SetIPCamPassWord(c.password(user));
            list.add(cam);
        }
        PrefUtils.SaveCamList(ApplicationProvider.getApplicationContext(), list);
    }

    /** A later start: the terms and news pages have been read. */
    public static void infoRead() {
        QwatchViewApplication app = ApplicationProvider.getApplicationContext();
        new TermsInformationOptInOut(app).markRead(app);
        AppInformation news = new AppInformation(app);
        news.mPrefKey = app.getString(R.string.app_name); // as Utils.launchStartUpInfo asks for it
        news.markRead(app);
    }

    public static MainActivityQwatchview launch() {
        return Robolectric.buildActivity(MainActivityQwatchview.class).setup().get();
    }

    /**
     * Runs the main looper (and so the app's timers and posted results) for about ms milliseconds, its clock
     * going on with real time, so that what the app posts with a delay runs too.
     */
    public static void settle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper as settle does until the condition holds (true) or ms pass (false). */
    public static boolean until(BooleanSupplier done, long ms) throws InterruptedException {
        for (long t = 0; t < ms && !done.getAsBoolean(); t += 50) {
            settle(50);
        }
        return done.getAsBoolean();
    }

    /** Follows the activities that the given one started and returns the one on top. */
    public static Activity topActivity(Activity from) {
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        while (next != null && next.getComponent() != null) {
            try {
                Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                from = Robolectric.buildActivity(c, next).setup().get();
            } catch (ClassNotFoundException e) {
                break;
            }
            next = Shadows.shadowOf(from).getNextStartedActivity();
        }
        return from;
    }

    /** The texts of the dialog on top, or "" when none shows. */
    public static String dialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
    }

    /** The texts of the visible views, one a line, indented by depth. */
    public static String texts(View v) {
        StringBuilder out = new StringBuilder();
        texts(v, "", out);
        return out.toString();
    }

    private static void texts(View v, String indent, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(indent).append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), indent + "  ", out);
            }
        }
    }

    public static void screenshot(Activity a, File file) throws Exception {
        View root = a.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
