/*
 * Checks that the camera list written to preferences by PrefUtils.SaveData is read back by
 * PrefUtils.LoadData into a fresh CamManager, with the stored count, names, ports, passwords and
 * MAC intact. Loading twice in a row must still leave two cameras, so a second load must not
 * append the same entries again.
 */
package jp.wellavio.android.qwatchview.Common;

import static org.junit.Assert.assertEquals;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import jp.wellavio.android.qwatchview.Common.Utils.PrefUtils;
import jp.wellavio.android.qwatchview.QwatchViewApplication;

/** The camera list is saved and loaded back through the preferences, once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QwatchViewApplication.class)
public class CamListPrefTest {

    /**
     * Builds a camera whose password is derived from its name, so each field read back can be
     * matched to the camera it came from; all share one IP address, so only MAC, name, port and
     * password tell them apart.
     */
    private static Caminfo cam(String mac, String name, int port) {
        Caminfo c = new Caminfo();
        c.SetMacAddress(mac);
        c.SetDevName(name);
        c.SetIPAddress("127.0.0.2");
        c.SetHTTPPort(port);
        c.SetUserName("admin");
        c.SetIPCamPassWord("pw-" + name);
        return c;
    }

    @Test
    public void savedListLoadsBackWithoutDuplicates() {
        QwatchViewApplication app = ApplicationProvider.getApplicationContext();
        // Replacing the application's CamManager with a new one means only the two cameras loaded
        // below are saved.
        app.camManager = new CamManager(null);
        app.camManager.LoadCam(cam("00:11:22:33:44:55", "door", 8080));
        app.camManager.LoadCam(cam("00:11:22:33:44:66", "yard", 8081));
        PrefUtils.SaveData(app);
        assertEquals(2, PrefUtils.loadInt(app, "QV_CamNum", 0));

        app.camManager = new CamManager(null);
        // LoadData runs twice on purpose: the count check below fails if the second call adds the
        // same cameras again.
        PrefUtils.LoadData(app);
        PrefUtils.LoadData(app);
        assertEquals(2, app.camManager.GetCamCnt());
        Caminfo yard = app.camManager.GetCaminfo(1);
        assertEquals("yard", yard.GetDevName());
        assertEquals(8081, yard.GetHTTPPort());
        assertEquals("pw-yard", yard.GetIPCamPassWord());
        // The MAC value comes back without colons: 00:11:22:33:44:66 gives 001122334466.
        assertEquals("001122334466", yard.GetMacAddressValue());
        // A camera loaded from preferences reports -1 from getIsLiveLife.
        assertEquals(-1, yard.getIsLiveLife());
    }
}
