/*
 * Keeps two sets in PrefUtils: the cameras whose events are wanted, and the removals not yet
 * confirmed by the server. Changes are mirrored to the push server by JSON POSTs queued on one
 * worker thread, so they run one at a time in queue order. Adding a camera drops it from the
 * pending removals and posts an add whose result is not checked. Removing one marks it pending and
 * then tries to send every pending removal, clearing only what the server accepted. Each post
 * carries the stored device token and a command of add, remove or token.
 */
package jp.wellavio.android.qwatchview.Push;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.wellavio.android.qwatchview.BuildConfig;
import jp.wellavio.android.qwatchview.Common.Utils.PrefUtils;

import timber.log.Timber;

/**
 * Registers the phone's push token and the cameras it wants events from with the push server
 * (setting qv.push.url), on a worker thread. The registered camera ids are kept in PrefUtils;
 * a removal the server did not take is kept and sent again by removeCameraId().
 */
public class PushRegister {
    /**
     * One thread, so posts never overlap and leave in the order they were queued.
     */
    private static final ExecutorService POSTER = Executors.newSingleThreadExecutor();

    public static boolean isValidPush(String cameraId) {
        // A local check against the saved set; no server call.
        return PrefUtils.loadPushCameraIds().contains(cameraId);
    }

    public static void addCameraID(String cameraId) {
        Set<String> ids = PrefUtils.loadPushCameraIds();
        ids.add(cameraId);
        PrefUtils.savePushCameraIds(ids);
        Set<String> removals = PrefUtils.loadPushRemoveIds();
        // Otherwise a removal still pending for this camera would be resent later and undo the add
        // on the server.
        removals.remove(cameraId);
        PrefUtils.savePushRemoveIds(removals);
        POSTER.execute(() -> post("add", Collections.singleton(cameraId), false));
    }

    public static void removeCameraID(String cameraId) {
        Set<String> ids = PrefUtils.loadPushCameraIds();
        ids.remove(cameraId);
        PrefUtils.savePushCameraIds(ids);
        Set<String> removals = PrefUtils.loadPushRemoveIds();
        removals.add(cameraId);
        PrefUtils.savePushRemoveIds(removals);
        // Sends every pending removal, not only this camera.
        removeCameraId();
    }

    /** Sends the removals still pending. */
    public static void removeCameraId() {
        POSTER.execute(() -> {
            Set<String> removals = PrefUtils.loadPushRemoveIds();
            // Example: pending {A, B} and the post returns 2xx, so both are cleared; on failure
            // both stay for the next call.
            if (!removals.isEmpty() && post("remove", removals, false)) {
                // Reloaded because the set may have changed while posting; removeAll drops only
                // the ids that were sent, so an id queued meanwhile stays pending.
                Set<String> left = PrefUtils.loadPushRemoveIds();
                left.removeAll(removals);
                PrefUtils.savePushRemoveIds(left);
            }
        });
    }

    /** Sends the (new) token with the phone's cameras; replace drops what the token had before. */
    public static void tokenRegister(List<String> cameraIds, boolean replace) {
        // With replace true, the server is told to drop what the token had before.
        POSTER.execute(() -> post("token", cameraIds, replace));
    }

    private static boolean post(String command, Collection<String> cameraIds, boolean replace) {
        try {
            JSONObject body = new JSONObject().put("command", command)
                    .put("token", PrefUtils.loadDeviceToken())
                    .put("cameras", new JSONArray(cameraIds)).put("replace", replace);
            // The endpoint can be overridden by the qv.push.url system property.
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("qv.push.url", "https://push.example/api/register")).openConnection();
            // Ten-second limits for connecting and for reading.
            c.setConnectTimeout(10000);
            c.setReadTimeout(10000);
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/json");
            c.setRequestProperty("X-API-KEY", BuildConfig.X_API_KEY);
            try {
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
                int code = c.getResponseCode();
                // Example: 200 or 204 gives true; 301 or 401 gives false.
                return code / 100 == 2;
            } finally {
                // Runs even when writing or reading fails, before the outer catch handles the
                // error.
                c.disconnect();
            }
        } catch (Exception e) {
            // Any failure counts as not accepted, so a removal being sent stays pending.
            Timber.w(e);
            return false;
        }
    }
}
