// Stand-in for ExoPlayer v1's util.Util: the HTTP user agent.
package com.google.android.exoplayer.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class Util {
    private Util() {
    }

    /** "<applicationName>/<versionName> (Linux;Android <release>)". */
    public static String getUserAgent(Context context, String applicationName) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "?";
        }
        // The library's agent also ends with an ExoPlayerLib version tag.
        return applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }
}
