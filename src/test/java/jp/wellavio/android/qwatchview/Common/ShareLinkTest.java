/*
 * Encodes a CamAccount with ShareUrlEncDec, appends it to SCHEME_URL and lets android.net.Uri pull
 * out the cam query parameter, which parseData must turn back into the same field values.
 */
package jp.wellavio.android.qwatchview.Common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.wellavio.android.qwatchview.data.CamAccount;

/** A shared-camera link survives the deep link's query parsing and gives the account back. */
@RunWith(RobolectricTestRunner.class)
public class ShareLinkTest {

    @Test
    public void linkCarriesTheAccount() {
        CamAccount a = new CamAccount();
        // The fields mix non-ASCII text with &, =, ; and +, characters that matter both to query
        // strings and to the semicolon-separated form parsed below.
        a.username = "ゲスト&1";
        a.password = "p=w;d+";
        a.pincode = "0123456789abcdef0123456789ABCDEF";
        a.macaddress = "001122AABBCC";
        a.camname = "玄関";
        a.sectionname = "SEC-1";
        String cam = Uri.parse(ShareUrlEncDec.SCHEME_URL + ShareUrlEncDec.encode(a)).getQueryParameter("cam");

        // Extra ;REV=3;payload fields after the cam value must not disturb parsing.
        CamAccount b = ShareUrlEncDec.parseData(cam + ";REV=3;payload");
        assertEquals(a.username, b.username);
        assertEquals(a.password, b.password);
        assertEquals(a.pincode, b.pincode);
        assertEquals(a.macaddress, b.macaddress);
        assertEquals(a.camname, b.camname);
        assertEquals(a.sectionname, b.sectionname);
        // A string with only a MAC field gives null.
        assertNull(ShareUrlEncDec.parseData("MAC=001122AABBCC"));
    }
}
