package jp.wellavio.appinformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;

import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import camera.InfoServer;
import jp.wellavio.android.qwatchview.Common.Observable.InformationObservable;
import jp.wellavio.android.qwatchview.R;
import jp.wellavio.appinformation.activity.InformationActivity;

/** Start-up pages as Utils.launchStartUpInfo asks for them: terms with opt-in, then news. */
@RunWith(RobolectricTestRunner.class)
public class InformationActivityTest {
    private InfoServer server;
    private final Context cn = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() throws Exception {
        server = new InfoServer();
        System.setProperty("qv.info.url", server.url());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("qv.info.url");
    }

    private List<InformationBase> pages() {
        TermsInformationOptInOut terms = new TermsInformationOptInOut(cn);
        terms.mOfflineOnly = true;
        terms.mDevShare = true;
        AppInformation app = new AppInformation(cn);
        app.mPrefKey = cn.getString(R.string.app_name);
        return Arrays.asList(terms, app);
    }

    @Test
    public void shownOnceThenAgainWhenNewer() {
        List<InformationBase> shown = new InfoPages().getScenes(pages()).getListInformation();
        assertEquals(2, shown.size());
        Intent intent = new Intent(cn, InformationActivity.class).putExtra("pages", InfoPages.informationToSerializable(shown));
        InformationActivity a = Robolectric.buildActivity(InformationActivity.class, intent).setup().get();
        WebView web = a.findViewById(R.id.info_web);
        assertEquals("file:///android_asset/appinformation/terms.html", shadowOf(web).getLastLoadedUrl());
        ((CheckBox) a.findViewById(R.id.info_dev_share)).setChecked(false);
        a.findViewById(R.id.info_next).performClick();
        assertEquals(server.url() + "/info.html", shadowOf(web).getLastLoadedUrl());
        a.findViewById(R.id.info_next).performClick();

        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertFalse(shadowOf(a).getResultIntent().getBooleanExtra("isDevShare", true));
        assertEquals(0, new InfoPages().getScenes(pages()).getListInformation().size());
        assertFalse(InformationObservable.getIsExistNewAppInfo(cn).blockingFirst());

        server.raise("info");
        assertTrue(InformationObservable.getIsExistNewAppInfo(cn).blockingFirst());
        assertEquals(1, new InfoPages().getScenes(pages()).getListInformation().size());
    }
}
