package jp.wellavio.android.qwatchview.Common;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import jp.wellavio.android.qwatchview.data.CamAccount;

/**
 * The shared-camera link. Its "cam" query parameter is
 * "USR=u;PWD=p;PIN=pin;MAC=mac;NAM=name;SEC=section", where u, p, name and section are UTF-8 in
 * URL-safe Base64 without padding, and PIN and MAC are hex; a QR payload may follow as
 * ";REV=n;..." (read by the main activity). Unknown fields are skipped.
 */
public class ShareUrlEncDec {
    /** The link the app opens; the encoded account follows it. */
    public static final String SCHEME_URL = "qwatchview://share?cam=";

    private static final int B64 = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;

    public static String encode(CamAccount a) {
        return "USR=" + b64(a.username) + ";PWD=" + b64(a.password) + ";PIN=" + a.pincode
                + ";MAC=" + a.macaddress + ";NAM=" + b64(a.camname) + ";SEC=" + b64(a.sectionname);
    }

    /** The account in a "cam" parameter; null when it has no user or MAC field or is malformed. */
    public static CamAccount parseData(String cam) {
        if (cam == null) {
            return null;
        }
        CamAccount a = new CamAccount();
        boolean user = false, mac = false;
        try {
            for (String field : cam.split(";")) {
                int eq = field.indexOf('=');
                if (eq < 0) {
                    continue;
                }
                String v = field.substring(eq + 1);
                switch (field.substring(0, eq)) {
                    case "USR": a.username = unb64(v); user = true; break;
                    case "PWD": a.password = unb64(v); break;
                    case "PIN": a.pincode = v; break;
                    case "MAC": a.macaddress = v; mac = true; break;
                    case "NAM": a.camname = unb64(v); break;
                    case "SEC": a.sectionname = unb64(v); break;
                    default: break;
                }
            }
        } catch (IllegalArgumentException e) {
            return null;
        }
        return (user && mac) ? a : null;
    }

    private static String b64(String s) {
        return Base64.encodeToString((s == null ? "" : s).getBytes(StandardCharsets.UTF_8), B64);
    }

    private static String unb64(String s) {
        return new String(Base64.decode(s, B64), StandardCharsets.UTF_8);
    }
}
