package jp.wellavio.android.qwatchview.Common.Observable;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import jp.wellavio.android.qwatchview.R;
import jp.wellavio.appinformation.AppInformation;
import jp.wellavio.appinformation.InformationBase;
import jp.wellavio.appinformation.TermsInformationOptInOut;

/**
 * Whether the information server has terms or news newer than those last shown (the same
 * information the start-up pages show), asked on the io scheduler; nothing is marked read.
 */
public class InformationObservable {

    public static Observable<Boolean> getIsExistNewTermsInfo(Context context) {
        return isExistNew(new TermsInformationOptInOut(context.getApplicationContext()));
    }

    public static Observable<Boolean> getIsExistNewAppInfo(Context context) {
        AppInformation info = new AppInformation(context.getApplicationContext());
        info.mPrefKey = context.getString(R.string.app_name);
        return isExistNew(info);
    }

    private static Observable<Boolean> isExistNew(InformationBase info) {
        return Observable.<Boolean>create(emitter -> info.isExistNewInformationNoUpdate((isNew, body) -> {
            emitter.onNext(isNew);
            emitter.onComplete();
        })).subscribeOn(Schedulers.io());
    }
}
