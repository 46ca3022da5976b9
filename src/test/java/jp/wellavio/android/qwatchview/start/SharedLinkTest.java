package jp.wellavio.android.qwatchview.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.robolectric.Robolectric;

import camera.CameraStandIn;
import jp.wellavio.android.qwatchview.Activity.MainActivityQwatchview;
import jp.wellavio.android.qwatchview.AppStart;
import jp.wellavio.android.qwatchview.Common.ShareUrlEncDec;
import jp.wellavio.android.qwatchview.Fragment.FragmentLivelist;
import jp.wellavio.android.qwatchview.R;
import jp.wellavio.android.qwatchview.data.CamAccount;

/** A shared link (?cam=...) reaches the link parsing as written; the blanked QR decryption stops it (README, Known limits). */
public class SharedLinkTest extends StartJobs {

    @Test
    public void sharedLinkStopsAtTheBlankedCheckDigitTable() throws Exception {
        AppStart.standIns();
        AppStart.infoRead();
        CameraStandIn cam = AppStart.cameras.get(0);
        CamAccount a = new CamAccount();
        a.username = "guest";
        a.password = "guest-pass";
        a.pincode = "";
        a.macaddress = cam.macValue();
        a.camname = cam.name();
        a.sectionname = cam.model();
        Uri link = Uri.parse(ShareUrlEncDec.SCHEME_URL + ShareUrlEncDec.encode(a) + ";REV=3;07A1B2C3D4E5F60718");
        Intent open = new Intent(Intent.ACTION_VIEW, link).setClass(ApplicationProvider.getApplicationContext(), MainActivityQwatchview.class);
        try {
            Robolectric.buildActivity(MainActivityQwatchview.class, open).setup();
            fail("the link went through");
        } catch (RuntimeException e) {
            // The loop follows getCause to the innermost exception, whatever wraps it. Frame 0 of
            // that exception's trace names the method that threw it.
            Throwable t = e;
            while (t.getCause() != null) t = t.getCause();
            assertTrue(t instanceof ArrayIndexOutOfBoundsException);
            assertEquals("CreateCheckDigit", t.getStackTrace()[0].getMethodName());
        }
    }

    @Test
    public void malformedSharedLinkOpensTheList() throws Exception {
        AppStart.standIns();
        AppStart.infoRead();
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(ShareUrlEncDec.SCHEME_URL + "abc"))
                .setClass(ApplicationProvider.getApplicationContext(), MainActivityQwatchview.class);
        MainActivityQwatchview main = Robolectric.buildActivity(MainActivityQwatchview.class, open).setup().get();
        pass(500);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FragmentLivelist);
        // A camera count of 0 shows that the malformed link registered nothing.
        assertEquals(0, main.GetCamManager().GetCamCnt());
    }
}
