package jp.wellavio.QRRev4C;

import java.io.IOException;

/**
 * Base64 of the QR payload (one line, no breaks).
 */
public class Base64 {

    public static String encodeBytes(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    /** White space is skipped; other bad input throws IOException. */
    public static byte[] decode(byte[] data) throws IOException {
        try {
            return java.util.Base64.getDecoder().decode(new String(data, "US-ASCII").replaceAll("\\s", ""));
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
