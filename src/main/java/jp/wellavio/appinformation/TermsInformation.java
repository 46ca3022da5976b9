/*
 * Configures the terms kind of information: server key "terms", a bundled asset fallback page, and
 * one agree caption for the button.
 */
package jp.wellavio.appinformation;

import android.content.Context;

import jp.wellavio.android.qwatchview.R;

/** The terms of use. */
public class TermsInformation extends InformationBase {

    public TermsInformation(Context context) {
        this(context, "");
    }

    /**
     * appName becomes mPrefKey; an empty one gives the key "TermsInformation/".
     */
    public TermsInformation(Context context, String appName) {
        super(context, appName, "terms");
        mTitle = context.getString(R.string.string_open_source_terms);
        mNextCaption = context.getString(R.string.info_agree);
        // Both captions are the same, so the button reads agree on any page, last or not.
        mExitCaption = mNextCaption;
        mOfflineUrl = "file:///android_asset/appinformation/terms.html";
    }
}
