package jp.wellavio.appinformation;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;

import jp.wellavio.appinformation.listener.ExistNewInformationNoUpdateListener;

import timber.log.Timber;

/**
 * One kind of information (news, terms) that the information server publishes as
 * {@code <qv.info.url>/<kind>.json} = {"date": ms of its latest edition, "url": page}.
 * The time it was last shown is kept in SharedPreferences per kind and mPrefKey; newer editions
 * are shown again.
 */
public abstract class InformationBase implements Serializable {

    private static final String PREFS = "appinformation";

    public boolean mOfflineOnly;
    public boolean mDevShare;
    public String mTitle;
    public String mNextCaption;
    public String mExitCaption;
    public String mOfflineUrl;
    public String privacyUrl;
    public String mPrefKey;

    private final String mKind;
    /** page and edition date of the last server answer */
    private String mPageUrl;
    private long mDate = -1;
    private final transient Context mContext;

    public interface InformationListener {
        void onInformation(boolean isExist, String url);
    }

    protected InformationBase(Context context, String prefKey, String kind) {
        mContext = context;
        mPrefKey = prefKey;
        mKind = kind;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private String key() {
        return getClass().getSimpleName() + "/" + mPrefKey;
    }

    /** Never shown yet; nothing is stored. */
    public boolean isFirstTimeNoUpdate() {
        return !prefs(mContext).contains(key());
    }

    /** Asks the server (blocking: call off the main thread); nothing is stored. */
    public void isExistNewInformationNoUpdate(ExistNewInformationNoUpdateListener listener) {
        String body = fetch();
        listener.onResult(body != null && mDate > prefs(mContext).getLong(key(), -1), body);
    }

    /** Asks the server in the background and marks the information read; answers on the main thread. */
    public void getInformation(InformationListener listener) {
        new Thread(() -> {
            boolean isNew = false;
            String body = fetch();
            if (body != null) {
                isNew = mDate > prefs(mContext).getLong(key(), -1);
                markRead(mContext);
            }
            final boolean exist = isNew;
            final String url = body == null ? null : mPageUrl;
            new Handler(Looper.getMainLooper()).post(() -> listener.onInformation(exist, url));
        }).start();
    }

    /** The page to show: the server's, or the offline one. */
    public String getPageUrl() {
        return mOfflineOnly || mPageUrl == null ? mOfflineUrl : mPageUrl;
    }

    /** Records that the information up to now has been shown. */
    public void markRead(Context context) {
        prefs(context).edit().putLong(key(), Math.max(System.currentTimeMillis(), mDate)).apply();
    }

    public void reset() {
        prefs(mContext).edit().remove(key()).apply();
    }

    /** The server's answer for this kind, or null; keeps its date and page. */
    private String fetch() {
        String base = System.getProperty("qv.info.url", "https://app.example/lib/app/information");
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(base + "/" + mKind + ".json").openConnection();
            con.setConnectTimeout(5000);
            con.setReadTimeout(5000);
            if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = con.getInputStream()) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
            String body = out.toString("UTF-8");
            JSONObject json = new JSONObject(body);
            mDate = json.getLong("date");
            mPageUrl = json.getString("url");
            return body;
        } catch (IOException | JSONException e) {
            Timber.w(e);
            return null;
        } finally {
            if (con != null) con.disconnect();
        }
    }
}
