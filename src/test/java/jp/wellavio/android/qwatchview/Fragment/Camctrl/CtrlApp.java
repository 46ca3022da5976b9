package jp.wellavio.android.qwatchview.Fragment.Camctrl;

import android.view.MotionEvent;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.view.View;
import android.widget.ListView;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.ArrayList;
import java.util.List;

import camera.CameraStandIn;
import jp.wellavio.android.qwatchview.Activity.MainActivityQwatchview;
import jp.wellavio.android.qwatchview.AppStart;
import jp.wellavio.android.qwatchview.Common.Caminfo;
import jp.wellavio.android.qwatchview.Common.Constsdef.FragmentType;
import jp.wellavio.android.qwatchview.Common.Utils.PrefUtils;
import jp.wellavio.android.qwatchview.R;
import jp.wellavio.android.qwatchview.data.CameraData;

/** The app started on one stand-in camera with its live view open, and what a user does there. */
final class CtrlApp {
    static MainActivityQwatchview main;
    private static ActivityController<MainActivityQwatchview> app;

    /** A camera of this model on 127.0.0.5 with the start's admin account. */
    static CameraStandIn camera(String model) {
        return new CameraStandIn().address("127.0.0.5").model(model).name("Hall").mac("00A0B0000005")
                .user("admin", "admin-pass", CameraStandIn.ADMIN);
    }

    /** Stops the stand-ins; the app's static double-tap guards are dropped for the next test. */
    static void stop() {
        if (app != null) {
            app.pause().stop().destroy(); // the user leaves: players and timers stop
            app = null;
        }
        new AppStart().stopStandIns();
    }

    /** Starts this camera beside the start's stand-ins (stopped with them). */
    static CameraStandIn start(CameraStandIn cam) throws Exception {
        AppStart.cameras.add(cam.start());
        return cam;
    }

    /** Starts the app with the start's first camera registered and opens its live view. */
    static MainActivityQwatchview live() throws Exception {
        return live(null, null);
    }

    /**
     * Starts the stand-ins and the app with this camera (or the start's first one) registered as the app
     * keeps it (kept may change that), and opens its live view.
     */
    static MainActivityQwatchview live(CameraStandIn cam, java.util.function.Consumer<Caminfo> kept) throws Exception {
        AppStart.standIns();
        System.setProperty("qv.qrportal.url", "http://127.0.0.9/service/qrcodes/new?");
        AppStart.register(cam == null ? AppStart.cameras.get(0) : cam);
        if (kept != null) {
            List<Caminfo> list = PrefUtils.LoadCamList(ApplicationProvider.getApplicationContext());
            kept.accept(list.get(0));
            PrefUtils.SaveCamList(ApplicationProvider.getApplicationContext(), list);
        }
        AppStart.infoRead();
        app = Robolectric.buildActivity(MainActivityQwatchview.class).setup(); // as AppStart.launch
        main = app.get();
        Caminfo info = main.GetCamManager().GetCaminfo(0);
        for (int i = 0; i < 40 && !(info.IsgetRecStatus() && info.IsConnectNow()); i++) {
            settle(250); // the list shows the camera once it has been read
        }
        ListView list = main.findViewById(R.id.list);
        until(() -> list.getCount() > 0 && ((CameraData) list.getItemAtPosition(0)).GetCamSnap() != null, 10000);
        settle(200);
        list.performItemClick(list.getChildAt(0), 0, 0); // the user taps the camera's row
        until(() -> main.isRun(FragmentType.FragmentLive), 10000);
        settle(2000);
        return main;
    }

    /** Taps the control menu item with this title and returns the tab it shows. */
    static Fragment tab(String title) throws Exception {
        RecyclerView menu = main.findViewById(R.id.menu_camctrl);
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            menu.scrollToPosition(i);
            menu.measure(View.MeasureSpec.makeMeasureSpec(menu.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(menu.getHeight(), View.MeasureSpec.EXACTLY));
            menu.layout(menu.getLeft(), menu.getTop(), menu.getRight(), menu.getBottom());
            View item = find(menu, title);
            if (item != null) {
                item.performClick();
                settle(1000);
                return main.getSupportFragmentManager().findFragmentById(R.id.FLiveCtrl);
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /** The visible TextView under v showing this text, or null. */
    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    static String screen() {
        return AppStart.texts(main.getWindow().getDecorView());
    }

    static <T extends View> T view(int id) {
        return main.findViewById(id);
    }

    /** Clicks the view with this id and lets the app settle. */
    static void tap(int id, long ms) throws InterruptedException {
        view(id).performClick();
        settle(ms);
    }

    /** A touch of one action at (x, y) in the view. */
    static void touch(View v, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        v.dispatchTouchEvent(e);
    }

    /** Lets the app run for about ms milliseconds, its clock (delayed posts) going on with the time. */
    static void settle(long ms) throws InterruptedException {
        AppStart.settle(ms);
    }

    /** Lets the app run until the condition holds, at most ms milliseconds. */
    static void until(java.util.function.BooleanSupplier done, long ms) throws InterruptedException {
        AppStart.until(done, ms);
    }

    /** A finger put down and lifted on the view, as its parent gets it. */
    static void press(View v) throws InterruptedException {
        View parent = (View) v.getParent();
        float x = v.getLeft() + v.getWidth() / 2f, y = v.getTop() + v.getHeight() / 2f;
        touch(parent, MotionEvent.ACTION_DOWN, x, y);
        touch(parent, MotionEvent.ACTION_UP, x, y);
        settle(500);
    }

    static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** The drawable resource a view's background was made from. */
    static int background(View v) {
        return Shadows.shadowOf(v.getBackground()).getCreatedFromResId();
    }

    /** The requests the camera got, one a line. */
    static String requests(CameraStandIn cam) {
        return String.join("\n", cam.requests());
    }

    /** The files under a folder, by path relative to it. */
    static List<String> files(File dir) {
        List<String> out = new ArrayList<>();
        File[] list = dir.listFiles();
        for (File f : list == null ? new File[0] : list) {
            if (f.isDirectory()) {
                for (String s : files(f)) out.add(f.getName() + "/" + s);
            } else {
                out.add(f.getName());
            }
        }
        return out;
    }

    /**
     * What a WebView shows: its last URL fetched as a browser would, a 401 answered with the credentials
     * the app's WebViewClient proceeds with.
     */
    static String page(WebView wv) throws Exception {
        URL url = new URL(Shadows.shadowOf(wv).getLastLoadedUrl());
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        if (c.getResponseCode() == 401) {
            String[] cred = new String[1];
            HttpAuthHandler handler = new HttpAuthHandler() {
                @Override
                public boolean useHttpAuthUsernamePassword() {
                    return true; // a WebView's first challenge for this request: nothing rejected yet
                }

                @Override
                public void proceed(String user, String password) {
                    cred[0] = user + ":" + password;
                }
            };
            Shadows.shadowOf(wv).getWebViewClient().onReceivedHttpAuthRequest(wv, handler, url.getHost(), "Network Camera");
            c = (HttpURLConnection) url.openConnection();
            c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(cred[0].getBytes(StandardCharsets.UTF_8)));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
