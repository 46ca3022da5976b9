package jp.wellavio.android.qwatchview.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

import camera.CameraStandIn;
import camera.PushServer;
import com.google.firebase.messaging.RemoteMessage;
import jp.wellavio.android.qwatchview.Activity.MainActivityQwatchview;
import jp.wellavio.android.qwatchview.AppStart;
import jp.wellavio.android.qwatchview.Common.Utils.PrefUtils;
import jp.wellavio.android.qwatchview.Fragment.Camctrl.FragmentCamctrlEvent;
import jp.wellavio.android.qwatchview.Push.PushMessagingService;
import jp.wellavio.android.qwatchview.R;

/** Network changes (LAN search, push token) and a push notification's tap. */
public class NetworkAndPushTest extends StartJobs {
    @Test
    public void networkChangeSearchesTheLanAndRegistersThePushToken() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        MainActivityQwatchview main = startWithCameras();
        PushServer push = AppStart.push;
        CameraStandIn cam = AppStart.cameras.get(0);
        // Waits up to 300 passes of 100 ms until at least one post has reached the push server and
        // the LAN search has stopped.
        for (int i = 0; i < 300 && (push.posts().isEmpty() || main.GetCamManager().isRunMagicalSearch()); i++) {
            pass(100);
        }
        String token = PrefUtils.loadDeviceToken();
        assertNotEquals("", token);
        String post = push.posts().get(0);
        assertTrue(post.contains("\"token\":\"" + token + "\"") && post.contains(cam.macValue())
                && post.contains(AppStart.cameras.get(1).macValue()));

        // finderRequests counts the LAN search requests the first camera has answered. About 4 s
        // after a CONNECTIVITY_ACTION broadcast the count must have grown.
        int asked = cam.finderRequests();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        pass(4000);
        assertTrue(cam.finderRequests() > asked);
    }

    @Test
    public void tappingAnEventNotificationOpensThatEvent() throws Exception {
        AppStart.standIns();
        CameraStandIn living = AppStart.cameras.get(0);
        DateTimeFormatter t14 = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
        String id;
        do {
            id = LocalDateTime.now().format(t14);
            living.addEvent(10, "Motion");
        } while (!id.equals(LocalDateTime.now().format(t14)));
        AppStart.register(AppStart.cameras.toArray(new CameraStandIn[0]));
        AppStart.infoRead();

        PushMessagingService fcm = Robolectric.buildService(PushMessagingService.class).create().get();
        // The message gives the camera's MAC as CAMID and the event id, and the test expects msg
        // to become the notification's text.
        fcm.onMessageReceived(new RemoteMessage(Map.of("CAMID", living.macValue(), "event_id", id,
                "title", "Living room", "msg", "Motion")));
        NotificationManager nm = (NotificationManager) fcm.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Motion", shadowOf(shown).getContentText().toString());

        // getSavedIntent gives the intent held by the notification's PendingIntent, so starting
        // the activity with it stands for a tap.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        MainActivityQwatchview main = Robolectric.buildActivity(MainActivityQwatchview.class, tap).setup().get();
        // Waits up to 300 passes of 100 ms for FragmentCamctrlEvent to hold FLiveCtrl.
        for (int i = 0; i < 300 && !(main.getSupportFragmentManager().findFragmentById(R.id.FLiveCtrl) instanceof FragmentCamctrlEvent); i++) {
            pass(100);
        }
        pass(1000);
        assertEquals("Living room", main.getSupportActionBar().getTitle().toString());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.FLiveCtrl) instanceof FragmentCamctrlEvent);
        assertEquals(null, ShadowToast.getTextOfLatestToast()); // neither "not found" nor "could not open"
    }
}
