package jp.wellavio.android.qwatchview.Common;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.wellavio.android.qwatchview.data.Gson.SupportFunction;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigsTest {
    @Test
    public void supportedModelsComeFromTheInAppDefaults() {
        new RemoteConfigs().fetchRemoteConfig();
        SupportFunction f = new RemoteConfigs().getSupportFunction();
        assertTrue(f.getSupportMacRegisterModels().contains("TS-WRLP"));
    }
}
