/*
 * Reads and writes the app's settings in one private SharedPreferences file. The camera list is
 * stored as a count plus one Base64 string per camera, each holding that camera's Java
 * serialization. SaveCamList writes the list and LoadCamList reads it back, while SaveData and
 * LoadData pass the list to and from the CamManager of the main activity or of the application.
 * Methods that take no Context go through the application instance. When there is no instance they
 * write nothing and return false, "" or an empty set. Every write uses apply(), so it is queued
 * rather than written synchronously.
 */
package jp.wellavio.android.qwatchview.Common.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.wellavio.android.qwatchview.Activity.MainActivityQwatchview;
import jp.wellavio.android.qwatchview.Common.CamManager;
import jp.wellavio.android.qwatchview.Common.Caminfo;
import jp.wellavio.android.qwatchview.QwatchViewApplication;

import timber.log.Timber;

/**
 * The app's saved settings (SharedPreferences). Each value is read under the name it is saved
 * under; the camera list is "QV_CamNum" cameras, each serialized under "QV_Cam&lt;i&gt;".
 */
public class PrefUtils {
    private static final String PREFS = "qwatchview";
    private static final String KEY_CAM_NUM = "QV_CamNum";
    private static final String KEY_CAM = "QV_Cam";
    private static final String KEY_AUTOLOCK = "Autolock";
    private static final String KEY_AUDIO = "AudioPlay";
    private static final String KEY_ANALYTICS = "Analytics";
    private static final String KEY_UNIQUE_ID = "UniqueId";
    private static final String KEY_DEVICE_TOKEN = "DeviceToken";
    private static final String KEY_REGISTERED_MAC = "RegisteredMacAddress";
    private static final String KEY_SUPER_DEBUG = "SuperDebugMode";
    private static final String KEY_TEST_SERVER = "TestServer";
    private static final String KEY_PERMISSION_DIALOG = "PermissionDialog";
    /**
     * Prefix only: the camera's MAC is appended, so each camera gets its own flag.
     */
    private static final String KEY_ALREADY_REBOOT = "AlreadyReboot_";
    private static final String KEY_PUSH_IDS = "PushCameraIds";
    private static final String KEY_PUSH_REMOVE_IDS = "PushRemoveCameraIds";

    private static SharedPreferences prefs(Context context) {
        // Opened through the application context, so every caller reaches the same file whatever
        // context it passes.
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The application's preferences; null before the application started. */
    private static SharedPreferences appPrefs() {
        QwatchViewApplication app = QwatchViewApplication.getInstance();
        return app == null ? null : prefs(app);
    }

    private static CamManager camManager(Context context) {
        // Prefers the main activity's own manager, then the application's camManager field;
        // returns null when neither is available.
        if (context instanceof MainActivityQwatchview) {
            return ((MainActivityQwatchview) context).GetCamManager();
        }
        QwatchViewApplication app = QwatchViewApplication.getInstance();
        return app == null ? null : app.camManager;
    }

    /** Saves the camera list and, given the main activity, its auto-lock and sound switches. */
    public static void SaveData(Context context) {
        if (context == null) {
            return;
        }
        CamManager cm = camManager(context);
        if (cm != null) {
            // The camera list is saved only when a manager was found.
            SaveCamList(context, cm.GetCamItem());
        }
        if (context instanceof MainActivityQwatchview) {
            MainActivityQwatchview main = (MainActivityQwatchview) context;
            // The two switches come only from the main activity; from any other context their
            // saved values are left unchanged.
            prefs(context).edit().putBoolean(KEY_AUTOLOCK, main.getIsAutoLock())
                    .putBoolean(KEY_AUDIO, main.getIsAudioPlay()).apply();
        }
    }

    /** Loads the saved cameras into an empty camera list; given the main activity, its switches too. */
    public static void LoadData(Context context) {
        if (context == null) {
            return;
        }
        CamManager cm = camManager(context);
        // Cameras are loaded only into an empty list, so calling LoadData a second time does not
        // add every camera twice.
        if (cm != null && cm.GetCamCnt() == 0) {
            for (Caminfo cam : LoadCamList(context)) {
                cm.LoadCam(cam);
            }
        }
        if (context instanceof MainActivityQwatchview) {
            MainActivityQwatchview main = (MainActivityQwatchview) context;
            // Defaults when nothing has been saved: auto-lock on, sound off.
            main.setIsAutoLock(loadBoolean(context, KEY_AUTOLOCK, true));
            main.setIsAudioPlay(loadBoolean(context, KEY_AUDIO, false));
        }
    }

    public static void SaveCamList(Context context, List<Caminfo> cams) {
        SharedPreferences.Editor ed = prefs(context).edit();
        // The previous count is read before it is overwritten, so that slots past the new end can
        // be removed below.
        int old = loadInt(context, KEY_CAM_NUM, 0);
        for (int i = 0; i < cams.size(); i++) {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                ObjectOutputStream out = new ObjectOutputStream(bytes);
                // Each Caminfo is written whole with Java serialization. If that throws an
                // IOException, the exception is logged and slot i is not written in this edit.
                out.writeObject(cams.get(i));
                out.close();
                // NO_WRAP keeps the value on one line; LoadCamList decodes it with the same flag.
                ed.putString(KEY_CAM + i, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
            } catch (IOException e) {
                Timber.w(e);
            }
        }
        // Removes slots the shorter list no longer uses: an old count of 5 and a new size of 3
        // removes QV_Cam3 and QV_Cam4.
        for (int i = cams.size(); i < old; i++) {
            ed.remove(KEY_CAM + i);
        }
        // The count goes into the same editor, so a single apply() commits the slots and the count
        // together.
        ed.putInt(KEY_CAM_NUM, cams.size()).apply();
    }

    /** The saved cameras; one that cannot be read back is left out. */
    public static List<Caminfo> LoadCamList(Context context) {
        List<Caminfo> list = new ArrayList<>();
        int n = loadInt(context, KEY_CAM_NUM, 0);
        for (int i = 0; i < n; i++) {
            // A missing slot is skipped, so the returned list can be shorter than the saved count.
            String s = prefs(context).getString(KEY_CAM + i, null);
            if (s == null) {
                continue;
            }
            // A bad Base64 string makes decode throw IllegalArgumentException, which is caught
            // below; try-with-resources closes the stream.
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(s, Base64.NO_WRAP)))) {
                // The cast throws ClassCastException when the stored object is not a Caminfo; that
                // entry is then logged and left out.
                list.add((Caminfo) in.readObject());
            } catch (IOException | ClassNotFoundException | ClassCastException | IllegalArgumentException e) {
                Timber.w(e);
            }
        }
        return list;
    }

    public static int loadInt(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    public static boolean loadBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    /** Analytics opt-in (off until the user agrees). */
    public static boolean loadAnalytics() {
        SharedPreferences p = appPrefs();
        // False when there is no application instance or the value was never saved.
        return p != null && p.getBoolean(KEY_ANALYTICS, false);
    }

    public static void saveAnalytics(boolean on) {
        SharedPreferences p = appPrefs();
        if (p != null) {
            p.edit().putBoolean(KEY_ANALYTICS, on).apply();
        }
    }

    public static String loadUniqueId(Context context) {
        // Returns "" until an id has been saved.
        return prefs(context).getString(KEY_UNIQUE_ID, "");
    }

    public static void saveUniqueId(Context context, String id) {
        prefs(context).edit().putString(KEY_UNIQUE_ID, id).apply();
    }

    public static String loadDeviceToken() {
        SharedPreferences p = appPrefs();
        return p == null ? "" : p.getString(KEY_DEVICE_TOKEN, "");
    }

    public static void saveDeviceToken(String token) {
        SharedPreferences p = appPrefs();
        if (p != null) {
            p.edit().putString(KEY_DEVICE_TOKEN, token).apply();
        }
    }

    /** The MAC last entered for registration by MAC. */
    public static String loadRegisteredMacAddress() {
        SharedPreferences p = appPrefs();
        return p == null ? "" : p.getString(KEY_REGISTERED_MAC, "");
    }

    public static void saveRegisteredMacAddress(String mac) {
        SharedPreferences p = appPrefs();
        if (p != null) {
            p.edit().putString(KEY_REGISTERED_MAC, mac).apply();
        }
    }

    public static boolean loadSuperDebugModeEnabled() {
        SharedPreferences p = appPrefs();
        return p != null && p.getBoolean(KEY_SUPER_DEBUG, false);
    }

    /** The relay's test centre server instead of the production one. */
    public static boolean loadIsTestServer(Context context) {
        return prefs(context).getBoolean(KEY_TEST_SERVER, false);
    }

    public static void saveIsTestServer(Context context, boolean test) {
        prefs(context).edit().putBoolean(KEY_TEST_SERVER, test).apply();
    }

    /** Whether the go-to-settings dialog for a refused permission may still be shown. */
    public static boolean loadIsPermissionDialog(Context context) {
        return prefs(context).getBoolean(KEY_PERMISSION_DIALOG, true);
    }

    public static void saveIsPermissionDialog(Context context, boolean show) {
        prefs(context).edit().putBoolean(KEY_PERMISSION_DIALOG, show).apply();
    }

    /** The camera with this MAC was already rebooted after the firmware check. */
    public static boolean loadAlreadyReboot(String mac) {
        SharedPreferences p = appPrefs();
        // False until saveAlreadyReboot has been called for this MAC; no code here ever sets the
        // flag back to false.
        return p != null && p.getBoolean(KEY_ALREADY_REBOOT + mac, false);
    }

    public static void saveAlreadyReboot(String mac) {
        SharedPreferences p = appPrefs();
        if (p != null) {
            p.edit().putBoolean(KEY_ALREADY_REBOOT + mac, true).apply();
        }
    }

    /** The camera ids registered for push notifications. */
    public static Set<String> loadPushCameraIds() { return loadSet(KEY_PUSH_IDS); }

    public static void savePushCameraIds(Set<String> ids) { saveSet(KEY_PUSH_IDS, ids); }

    /** Camera ids whose push removal the server has not taken yet. */
    public static Set<String> loadPushRemoveIds() { return loadSet(KEY_PUSH_REMOVE_IDS); }

    public static void savePushRemoveIds(Set<String> ids) { saveSet(KEY_PUSH_REMOVE_IDS, ids); }

    private static Set<String> loadSet(String key) {
        SharedPreferences p = appPrefs();
        // Returns a copy, because the set from getStringSet is not to be modified; callers may
        // change the copy freely.
        return new HashSet<>(p == null ? new HashSet<>() : p.getStringSet(key, new HashSet<>()));
    }

    private static void saveSet(String key, Set<String> set) {
        SharedPreferences p = appPrefs();
        if (p != null) {
            // Stores a copy, so later changes to the caller's set are not what gets saved.
            p.edit().putStringSet(key, new HashSet<>(set)).apply();
        }
    }
}
