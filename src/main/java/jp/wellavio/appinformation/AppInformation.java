/*
 * Configures the news kind of information: server key "info", captions from string resources, and
 * a bundled asset page used when the server gives no page or mOfflineOnly is set.
 */
package jp.wellavio.appinformation;

import android.content.Context;

import jp.wellavio.android.qwatchview.R;

/** The app's news. */
public class AppInformation extends InformationBase {

    public AppInformation(Context context) {
        this(context, "");
    }

    public AppInformation(Context context, String appName) {
        // appName becomes mPrefKey, so each app name keeps its own last-shown time.
        super(context, appName, "info");
        mTitle = context.getString(R.string.string_notification);
        mNextCaption = context.getString(R.string.next);
        mExitCaption = context.getString(R.string.close);
        mOfflineUrl = "file:///android_asset/appinformation/info.html";
    }
}
