package jp.wellavio.appinformation;

import android.content.Context;

/** The terms of use with the usage-data opt-in (mDevShare) and its privacy page. */
public class TermsInformationOptInOut extends TermsInformation {

    public TermsInformationOptInOut(Context context) {
        super(context);
    }

    public TermsInformationOptInOut(Context context, String appName) {
        super(context, appName);
    }
}
