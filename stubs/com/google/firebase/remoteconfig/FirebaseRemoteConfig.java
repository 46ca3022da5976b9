// Stand-in for Firebase Remote Config: serves the in-app defaults; there is no server, so a
// fetch fails as it does offline and the defaults stay in force.
package com.google.firebase.remoteconfig;

import android.app.Application;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private final Map<String, String> defaults = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    /**
     * Firebase throws here when the default app is not initialized; this always returns the one
     * instance.
     */
    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /** Reads {@code <defaultsMap><entry><key/><value/></entry>...} from res/xml. */
    public Task<Void> setDefaultsAsync(int resourceId) {
        Map<String, String> read = new HashMap<>();
        try (XmlResourceParser p = application().getResources().getXml(resourceId)) {
            String tag = null, key = null, value = null;
            for (int ev = p.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = p.next()) {
                if (ev == XmlPullParser.START_TAG) {
                    tag = p.getName();
                    if ("entry".equals(tag)) key = value = null;
                } else if (ev == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = p.getText().trim();
                } else if (ev == XmlPullParser.TEXT && "value".equals(tag)) {
                    value = p.getText();
                } else if (ev == XmlPullParser.END_TAG) {
                    if ("entry".equals(p.getName()) && key != null) read.put(key, value == null ? "" : value);
                    tag = null;
                }
            }
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        synchronized (defaults) {
            defaults.clear();
            defaults.putAll(read);
        }
        return Tasks.forResult(null);
    }

    public Task<Boolean> fetchAndActivate() {
        // The real call fetches from the server; this always fails at once, so getValue keeps
        // serving the setDefaultsAsync defaults.
        return Tasks.forException(new IOException("no remote config server: the defaults stay in force"));
    }

    /** The default for the key, or "" when it has none. */
    public FirebaseRemoteConfigValue getValue(String key) {
        synchronized (defaults) {
            String v = defaults.get(key);
            return new FirebaseRemoteConfigValue(v == null ? "" : v);
        }
    }

    // Firebase finds the app itself; so does this stand-in.
    private static Application application() throws ReflectiveOperationException {
        return (Application) Class.forName("android.app.ActivityThread")
                .getMethod("currentApplication").invoke(null);
    }
}
