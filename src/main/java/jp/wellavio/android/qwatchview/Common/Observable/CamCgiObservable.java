package jp.wellavio.android.qwatchview.Common.Observable;

import com.android.volley.NetworkResponse;
import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import jp.wellavio.android.qwatchview.Common.Caminfo;
import jp.wellavio.android.qwatchview.Common.Xmldic;
import jp.wellavio.android.qwatchview.Communication.RequestCgi;
import jp.wellavio.android.qwatchview.data.Gson.SensorSettingData;
import jp.wellavio.android.qwatchview.data.Realm.RealmUtils;

/**
 * Camera requests as Observables. The requests go through Volley's queue, so subscribing does not
 * block; each emits once, on the thread Volley answers on (the main thread), or errs.
 */
public class CamCgiObservable {

    /** Reads the detection settings and stores them for the camera (RealmUtils). */
    public static Observable<SensorSettingData> getEventSettings(Caminfo cam) {
        return Observable.create(e -> new RequestCgi().requestGetSensorSetting(cam, r -> {
            String body = body(e, r);
            try {
                if (body != null) {
                    SensorSettingData data = new Gson().fromJson(body, SensorSettingData.class);
                    RealmUtils.insertEventSetting(cam.GetMacAddressValue(), data);
                    emit(e, data);
                }
            } catch (RuntimeException ex) {
                e.tryOnError(ex);
            }
        }, e::tryOnError));
    }

    /** The push notification settings as XML (PushNotifi/&lt;tag&gt;). */
    public static Observable<String> getEventNotification(Caminfo cam) {
        return Observable.create(e -> new RequestCgi().requestGetNotification(cam, r -> {
            String body = body(e, r);
            if (body != null) {
                emit(e, body);
            }
        }, e::tryOnError));
    }

    /** The patrol schedule the camera reported with its parameters. */
    public static Observable<String> getCruiseScheduleFromCaminfo(Caminfo cam) {
        return Observable.just(cam.getCruiseSchedule());
    }

    /** The patrol interval read from the camera. */
    public static Observable<String> getCruiseInterval(Caminfo cam) {
        return Observable.create(e -> new RequestCgi().requestCruiseInterval(cam, r -> {
            String body = body(e, r);
            if (body != null) {
                emit(e, new Xmldic().get(body, "interval").trim());
            }
        }, e::tryOnError));
    }

    private static String body(ObservableEmitter<?> e, NetworkResponse r) {
        if (r == null || r.data == null) {
            e.tryOnError(new IOException("no answer"));
            return null;
        }
        return new String(r.data, StandardCharsets.UTF_8);
    }

    private static <T> void emit(ObservableEmitter<T> e, T value) {
        e.onNext(value);
        e.onComplete();
    }
}
