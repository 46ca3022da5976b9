/*
 * Tests adding an access-point camera by MAC, where the Wi-Fi setup page first moves the phone
 * onto the camera's network. openSetup goes from the LAN search to the MAC step and returns the
 * recorded start of WifiConnectionActivity. Each test builds that activity by hand and plays the
 * web page's part by sending JSON commands through the page bridge. It then checks what the app
 * loads or evaluates in the WebView, and hands the activity's result back to the main activity.
 * join sets the connected network and gateway on the WifiManager shadow, and saved checks whether
 * the camera network is among the configured networks.
 */
package jp.wellavio.android.qwatchview.addcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowWifiInfo;

import camera.CameraStandIn;
import jp.wellavio.android.qwatchview.AppStart;
import jp.wellavio.android.qwatchview.Activity.MainActivityQwatchview;
import jp.wellavio.android.qwatchview.Activity.WifiConnectionActivity;
import jp.wellavio.android.qwatchview.HttpClientTestRunner;
import jp.wellavio.android.qwatchview.Fragment.FragmentAddCamChgPwd;
import jp.wellavio.android.qwatchview.R;
import jp.wellavio.android.qwatchview.WebViewClient.WifiConnectionViewClient;

/** Add by MAC, access-point model: the Wi-Fi setup page joins the phone to the camera's network first. */
@RunWith(HttpClientTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WifiSetupTest {
    /**
     * The app reports this network in its answers before join is ever called, so it comes from the
     * app for this camera; the tests only check it.
     */
    private static final String SSID = "camera-000031";
    private MainActivityQwatchview app;

    @After
    public void stop() {
        AddCamApp.stop();
    }

    @Test
    public void cameraNetworkIsJoinedThenTheCameraProbed() throws Exception {
        IntentForResult started = openSetup();
        ActivityController<WifiConnectionActivity> wifi = Robolectric.buildActivity(WifiConnectionActivity.class, started.intent).setup();
        WebView web = wifi.get().findViewById(R.id.wifi_webView);
        String url = shadowOf(web).getLastLoadedUrl();
        // The page is opened from the assets with a fragment that holds the model and the MAC the
        // user typed.
        assertEquals("file:///android_asset/wifisetting/index.html#/1/Android/NS110/00A0B0000031", url);
        // Opening the asset fails with an exception if the page file is not packaged.
        wifi.get().getAssets().open("wifisetting/index.html").close();
        WifiConnectionViewClient page = page(web);

        page.SendMessage("{\"command\":\"DisplayMode\",\"data\":{\"mode\":\"SetAP\"}}");
        page.SendMessage("{\"command\":\"GetRequireAP\",\"data\":{}}");
        // Gives the app 100 ms to evaluate its answer in the WebView.
        AddCamApp.run(100);
        assertTrue(js(web, "GetRequireAP"));
        page.SendMessage("{\"command\":\"SelectWifi\",\"data\":{}}");
        // SelectWifi sends the user to the system Wi-Fi settings, and by then the camera network
        // has already been saved.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(wifi.get()).getNextStartedActivity().getAction());
        WifiManager wm = (WifiManager) app.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        assertTrue(saved(wm));

        // DhcpInfo keeps the first octet in the lowest byte, so 127 sits in the low byte and 27 is
        // shifted into the top byte.
        join(wm, SSID, 127 | 27 << 24); // the user picks the camera's network: 127.0.0.27 its gateway
        page.SendMessage("{\"command\":\"GetNowAP\",\"data\":{}}");
        AddCamApp.run(100);
        assertTrue(js(web, "GetNowAP"));
        page.SendMessage("{\"command\":\"DisplayMode\",\"data\":{\"mode\":\"Connecting\"}}");
        page.SendMessage("{\"command\":\"ConnectAP\",\"data\":{}}");
        // ConnectAP makes the app load the camera's own page at the gateway address that join set;
        // the test polls for up to 5 s.
        assertTrue(AddCamApp.until(() -> "http://127.0.0.27/m/index.asp".equals(shadowOf(web).getLastLoadedUrl()), 5000));
        page.SendMessage("{\"command\":\"WifiSetComplete\",\"data\":{}}");
        assertTrue(wifi.get().isFinishing());
        shadowOf(app).receiveResult(started.intent, shadowOf(wifi.get()).getResultCode(), shadowOf(wifi.get()).getResultIntent());
        wifi.pause().stop().destroy();
        // Once the result is handled, the saved camera network is gone again.
        assertFalse(saved(wm));
        // Setup continues to the password change screen; the test allows up to 30 s.
        assertTrue(AddCamApp.until(() -> AddCamApp.screen(app) instanceof FragmentAddCamChgPwd, 30000));
    }

    @Test
    public void backAfterOpeningWifiSettingsCancels() throws Exception {
        IntentForResult started = openSetup();
        ActivityController<WifiConnectionActivity> wifi = Robolectric.buildActivity(WifiConnectionActivity.class, started.intent).setup();
        WifiConnectionViewClient page = page(wifi.get().findViewById(R.id.wifi_webView));
        page.SendMessage("{\"command\":\"DisplayMode\",\"data\":{\"mode\":\"SetAP\"}}");
        page.SendMessage("{\"command\":\"SelectWifi\",\"data\":{}}");
        // Back after SelectWifi finishes the activity with result code 3, and the main activity
        // answers with the Wi-Fi-cancelled dialog.
        wifi.get().onBackPressed();
        assertEquals(3, shadowOf(wifi.get()).getResultCode());
        shadowOf(app).receiveResult(started.intent, 3, null);
        assertTrue(AddCamApp.until(() -> AppStart.dialogTexts().contains(app.getString(R.string.wifi_cancel_editwifi)), 3000));
        wifi.pause().stop().destroy();
    }

    /** The page's bridge to the app, once the WebView has started the page. */
    private static WifiConnectionViewClient page(WebView web) {
        // The bridge is registered under the name "native". The shadow WebView does not call the
        // client itself, so the page start is signalled here with the last loaded URL.
        WifiConnectionViewClient page = (WifiConnectionViewClient) shadowOf(web).getJavascriptInterface("native");
        page.onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        return page;
    }

    private IntentForResult openSetup() throws Exception {
        // The last argument is the lowercase form of the MAC.
        CameraStandIn nursery = AddCamApp.lanCamera("127.0.0.27", "TS-NS110W", "Nursery", "00A0B0000031", "00a0b0000031");
        app = AddCamApp.start(nursery);
        shadowOf(app.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AddCamApp.menu(app, R.id.action_camadd);
        ListView found = app.findViewById(R.id.listView1);
        assertTrue(AddCamApp.until(() -> AddCamApp.rows(found).contains("Nursery"), 15000));
        // Each step is followed by 300 ms so the next screen, or the next start request, is in
        // place.
        app.findViewById(R.id.btn_add_with_mac).performClick();
        AddCamApp.run(300);
        ((EditText) app.findViewById(R.id.et_mac)).setText("00A0B0000031");
        app.findViewById(R.id.btn_next).performClick();
        AddCamApp.run(300);
        IntentForResult started = shadowOf(app).getNextStartedActivityForResult();
        // Request code 1000 marks the start of Wi-Fi setup.
        assertEquals(1000, started.requestCode);
        return started;
    }

    /** The page was called with the command's answer: the camera's network. */
    private static boolean js(WebView web, String command) {
        String js = shadowOf(web).getLastEvaluatedJavascript();
        // The answer is embedded in a JavaScript string literal, so its quotes appear escaped with
        // a backslash in the evaluated call.
        return js.startsWith("javascript:CallFromNative(") && js.contains(command) && js.contains("{\\\"AP\\\":\\\"" + SSID + "\\\"}");
    }

    private static boolean saved(WifiManager wm) {
        for (WifiConfiguration c : wm.getConfiguredNetworks()) {
            // WifiConfiguration keeps a text SSID wrapped in double quotes.
            if (("\"" + SSID + "\"").equals(c.SSID)) {
                return true;
            }
        }
        return false;
    }

    private static void join(WifiManager wm, String ssid, int gateway) {
        // WifiInfo has no public constructor, so the shadow factory creates it.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wm).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = gateway;
        shadowOf(wm).setDhcpInfo(dhcp);
    }
}
