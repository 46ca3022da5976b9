package jp.wellavio.android.qwatchview.Common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.wellavio.android.qwatchview.Common.Utils.CamModelUtils;
import jp.wellavio.android.qwatchview.data.CamAccount;

/** The camera URLs are built on the camera's address; a share page's link is picked up. */
@RunWith(RobolectricTestRunner.class)
public class CaminfoUrlTest {

    @Test
    public void urlsAndShareLink() {
        Caminfo cam = new Caminfo();
        cam.SetIPAddress("127.0.0.2");
        cam.SetHTTPPort(8080);
        String top = "http://127.0.0.2:8080" + (CamModelUtils.cgiVersion(cam) > 0 ? "/1" : "");
        assertEquals(top + "/camera-cgi/admin/sdcard.cgi?action=generate&dir=/mnt/sd/a", cam.GetSDFileListURL("/mnt/sd/a"));
        assertEquals(top + "/camera-cgi/com/param.cgi?action=update&Rec_status=0&Rec_target=sd", cam.GetSavetoCamRecSdVideoStopURL());
        assertEquals(top + "/camera-cgi/admin/param.cgi?action=update&Storage_location=1", cam.GetSetSaveLocationURL(1));

        CamAccount a = new CamAccount();
        a.username = "guest";
        a.macaddress = "001122AABBCC";
        String link = ShareUrlEncDec.SCHEME_URL + ShareUrlEncDec.encode(a);
        cam.setSchemeURL("<html><a href=\"" + link + "\">open</a></html>");
        assertTrue(cam.IsSchemeURL());
        assertEquals(link, cam.getSchemeURL());
    }
}
