/*
 * Serialises the whole data map of each incoming FCM message to JSON and uses it in three ways. It
 * is the "fcm_data" extra of the activity intent behind the notification tap. Its hashCode is both
 * the notification id and the pending-intent request code. It is also the extra of a broadcast
 * limited to this package. The "title" and "msg" keys fill the notification text, and a new token
 * is only stored in preferences.
 */
package jp.wellavio.android.qwatchview.Push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import jp.wellavio.android.qwatchview.Activity.MainActivityQwatchview;
import jp.wellavio.android.qwatchview.Common.Utils.PrefUtils;
import jp.wellavio.android.qwatchview.R;

/**
 * Posts a camera event push as a notification whose tap opens the app with the event ("fcm_data");
 * while the app is in front, its PushReceiver gets the event at once.
 */
public class PushMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        String json = new Gson().toJson(message.getData());
        // SINGLE_TOP lets an activity already on top get the event as a new intent instead of a
        // new instance.
        Intent open = new Intent(this, MainActivityQwatchview.class)
                .putExtra("fcm_data", json)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code and notification id come from the same hash, so a distinct event gets its
        // own PendingIntent, while identical data replaces the earlier notification, and
        // FLAG_UPDATE_CURRENT refreshes its extras.
        PendingIntent tap = PendingIntent.getActivity(this, json.hashCode(), open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder notification = new NotificationCompat.Builder(this, getString(R.string.channel_id_event))
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(message.getData().get("title"))
                .setContentText(message.getData().get("msg"))
                .setAutoCancel(true)
                .setContentIntent(tap);
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(json.hashCode(), notification.build());
        // setPackage restricts delivery to this app's receivers registered for that action.
        sendBroadcast(new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(getPackageName()).putExtra("fcm_data", json));
    }

    @Override
    public void onNewToken(String token) {
        // The token is only saved here; nothing in this method sends it to the server.
        PrefUtils.saveDeviceToken(token);
    }
}
