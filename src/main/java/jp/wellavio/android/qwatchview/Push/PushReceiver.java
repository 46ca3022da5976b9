/*
 * Turns push JSON into a PushEvent and, when the context is the main activity, finds the camera
 * whose CameraId equals the event's CAMID. It makes that camera current, stores its list position
 * in the event and switches to the live-list fragment with the event wrapped under KEY_PUSH_EVENT.
 * goEvent is public and returns true only when it navigated, so it can also be fed the JSON from
 * the notification intent.
 */
package jp.wellavio.android.qwatchview.Push;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.parceler.Parcels;

import jp.wellavio.android.qwatchview.Activity.MainActivityQwatchview;
import jp.wellavio.android.qwatchview.Common.CamManager;
import jp.wellavio.android.qwatchview.Common.Constsdef;
import jp.wellavio.android.qwatchview.data.Gson.PushEvent;
import timber.log.Timber;

/**
 * Opens the event that a push names (its data as JSON, "fcm_data"): the camera list goes to the
 * camera whose CameraId is the event's CAMID and from there to that event.
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only acts when registered with an Activity context; other contexts are ignored.
        if (context instanceof Activity && intent.hasExtra("fcm_data")) {
            goEvent((Activity) context, intent.getStringExtra("fcm_data"));
        }
    }

    public boolean goEvent(Activity activity, String fcmData) {
        PushEvent event;
        try {
            event = new Gson().fromJson(fcmData, PushEvent.class);
        } catch (JsonParseException e) {
            Timber.w(e);
            return false;
        }
        // Bad JSON, an empty parse, a missing CAMID or a different activity all return false
        // without navigating.
        if (event == null || event.CAMID == null || !(activity instanceof MainActivityQwatchview)) {
            return false;
        }
        MainActivityQwatchview main = (MainActivityQwatchview) activity;
        CamManager camm = main.GetCamManager();
        // The first camera with a matching id wins; with no match the method returns false.
        for (int i = 0; i < camm.GetCamCnt(); i++) {
            if (event.CAMID.equals(camm.GetCaminfo(i).CameraId)) {
                // The position is set before wrapping so the fragment receives it inside the
                // event.
                event.position = i;
                camm.SetCurrentCam(i);
                Bundle bundle = new Bundle();
                bundle.putParcelable("KEY_PUSH_EVENT", Parcels.wrap(event));
                main.ChangeFragment(Constsdef.FragmentType.FragmentLivelist, bundle);
                return true;
            }
        }
        return false;
    }
}
