package jp.wellavio.QRRev4C;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A rev-4 QR code (relay PIN and account, ROT13 over Base64) is read back from the text the app writes. */
public class QRcodeCRev4Test {

    @Test
    public void decodesWhatGetQRDataWrites() throws Exception {
        QRcodeCRev4 qr = new QRcodeCRev4();
        String text = qr.getQRData("[CAM01]\r\nPINCODE=0123456789abcdef\r\nRL3USER=admin\r\nRL3PASS=p@ss=1");
        assertTrue(text.startsWith("[RL3]\r\nREV=4\r\nDATA="));

        assertTrue(qr.Decode(text));
        assertEquals("CAM01", qr.getSection());
        assertEquals("0123456789abcdef", qr.getPincode());
        assertEquals("admin", qr.getUser());
        assertEquals("p@ss=1", qr.getPassword());

        assertFalse(new QRcodeCRev4().Decode("[RL3]\r\nREV=4\r\nDATA=!!not base64!!"));
    }
}
