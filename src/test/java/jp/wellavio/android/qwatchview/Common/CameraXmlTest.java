/*
 * Feeds XML replies to Xmldic.get and CgiXmlParser.AnalyzeXML the way callers do, checking lookups
 * by path and the results for absent keys and non-XML input.
 */
package jp.wellavio.android.qwatchview.Common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;

import org.junit.Test;

/** Reading the camera's XML replies the way the app's callers do. */
public class CameraXmlTest {
    private static final String PARAMS = "<param><PushNotifi><motion>1</motion><sound>0</sound></PushNotifi>"
            + "<MD><Area><block1>0x0000ff00</block1></Area></MD></param>";

    @Test
    public void xmldicFindsByPathTailAndGivesEmptyWhenAbsent() {
        Xmldic dic = new Xmldic();
        // A key matches when it equals the tail of an element's path, with or without a leading
        // slash; a single element name such as sound also matches.
        assertEquals("1", dic.get(PARAMS, "PushNotifi/motion"));
        assertEquals("0x0000ff00", dic.get(PARAMS, "/Area/block1"));
        assertEquals("0", dic.get(PARAMS, "sound"));
        // Area/motion matches no path, so get returns an empty string rather than null; a
        // plain-text reply gives the same.
        assertEquals("", dic.get(PARAMS, "Area/motion"));
        assertEquals("", dic.get("OK\r\n", "Status"));
    }

    @Test
    public void cgiParserKeysByNameAndByParameterName() {
        // AnalyzeXML flattens nesting by joining element names below the root with underscores, so
        // rl3/device1/method becomes device1_method; input that does not parse gives null.
        HashMap<String, String> map = CgiXmlParser.AnalyzeXML(
                "<rl3><device_count>1</device_count><device1><method>ipcam</method></device1></rl3>");
        assertEquals("1", map.get("device_count"));
        assertEquals("ipcam", map.get("device1_method"));
        assertEquals("0x0000ff00", CgiXmlParser.AnalyzeXML(PARAMS).get("MD_Area_block1"));
        assertNull(CgiXmlParser.AnalyzeXML("not xml"));
    }
}
