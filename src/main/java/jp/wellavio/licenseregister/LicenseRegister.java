package jp.wellavio.licenseregister;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** Registers this device's NAS licences with the cloud backend; the device is known by one UUID. */
public class LicenseRegister {
    private static final String PREFS = "licenseregister";

    /** This device's id: made once, then kept. */
    public static synchronized String getUUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString("uuid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("uuid", id).apply();
        }
        return id;
    }
}
