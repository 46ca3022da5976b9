/*
 * Application subclass that runs once-per-process setup and holds state shared across the process.
 * onCreate stores the instance for getInstance, turns on analytics and crash reporting when the
 * saved preference allows, plants a debug logger outside release builds, builds the Volley queue
 * and image loader, registers network watching, initialises Realm and creates the notification
 * channel. The static request queue, image loader and per-SSID digest headers are shared by every
 * caller; onTrimMemory drops the camera connection at background trim levels.
 */
package jp.wellavio.android.qwatchview;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jakewharton.disklrucache.DiskLruCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import jp.co.wellavio.touclientlibrary.TouClientLibrary;
import jp.wellavio.android.qwatchview.Common.CamManager;
import jp.wellavio.android.qwatchview.Common.Utils.DebugUtils;
import jp.wellavio.android.qwatchview.Common.Utils.PrefUtils;
import jp.wellavio.android.qwatchview.Communication.BitmapCache;
import jp.wellavio.android.qwatchview.Communication.ImageLoaderAuth;
import jp.wellavio.android.qwatchview.Communication.WiFiLocal;
import jp.wellavio.android.qwatchview.data.Realm.RealmUtils;

import timber.log.Timber;

public class QwatchViewApplication extends Application {

	/**
	 * Tag given to requests queued without a non-empty tag, so CancelPendingRequests(TAG) cancels
	 * them together.
	 */
	private static final String TAG = "DefaultRequest";

    private String uniqueID = null;
    public DiskLruCache mDiskLruCache;
    public CamManager camManager;

	@Override
	public void onCreate() {
	    super.onCreate();
	    // Set before the steps below, since the analytics setup reaches the instance through
	    // getInstance.
	    sInstance = this;

	    // FirebaseAnalytics有効化
	    if (PrefUtils.loadAnalytics()) {
	        FirebaseAnalytics.getInstance(getInstance()).setAnalyticsCollectionEnabled(true);
	        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        }

        // TouClientLibraryにcontextを登録
        TouClientLibrary.setAppContext(this);

	    // Timber logger
        if (DebugUtils.isReleaseBuild() == false) {
            Timber.plant(new Timber.DebugTree());
        }

	    refreshVolley();

	    //WifiSSIDの変化を通知
        WiFiLocal.registerNetworkSelector(this);

        RealmUtils.InitRealm(this);

        initNotificationChannel();
	}


	@Override
	public void onTrimMemory(int level) {

		String strLevel;

		switch(level){
			case TRIM_MEMORY_UI_HIDDEN:
				strLevel = "TRIM_MEMORY_UI_HIDDEN";
				break;
			case TRIM_MEMORY_RUNNING_MODERATE:
				strLevel = "TRIM_MEMORY_RUNNING_MODERATE";
				break;
			case TRIM_MEMORY_RUNNING_LOW:
				strLevel = "TRIM_MEMORY_RUNNING_LOW";
				break;
			case TRIM_MEMORY_RUNNING_CRITICAL:
				strLevel = "TRIM_MEMORY_RUNNING_CRITICAL";
				break;
			case TRIM_MEMORY_BACKGROUND:
				strLevel = "TRIM_MEMORY_BACKGROUND";
				break;
			case TRIM_MEMORY_MODERATE:
				strLevel = "TRIM_MEMORY_MODERATE";
				break;
			case TRIM_MEMORY_COMPLETE:
				strLevel = "TRIM_MEMORY_COMPLETE";
				break;
			default:
				strLevel = "TRIM_MEMORY_UNKNOWN";
		}


		Timber.d("onTrimMemory level : " + strLevel + "(" + level + ")");

		// Trim levels rise with pressure, so BACKGROUND, MODERATE and COMPLETE disconnect the
		// camera, while UI_HIDDEN and the RUNNING levels do not.
		if (TRIM_MEMORY_BACKGROUND <= level) {
			if(camManager != null) {
				camManager.disconnectCaminfoRL3();
			}
		}
		super.onTrimMemory(level);
	}

	/**
	 * Singleton Instance
	 */
	private static QwatchViewApplication sInstance;
	/**
	 * Returns null until onCreate has run.
	 */
	public static synchronized QwatchViewApplication getInstance() {
	    return sInstance;
	}

	/**
	 * Volley request queue
	 */
	private static RequestQueue sRequestQueue;

	/**
	 * Creates the queue lazily, though onCreate's refreshVolley has normally built it already.
	 */
	private RequestQueue getRequestQueue() {
		if (sRequestQueue == null) {
			sRequestQueue = Volley.newRequestQueue(getApplicationContext());
		}

		return sRequestQueue;
	}

	/**
	 * Cancels all pending requests and stops the old queue before building a new queue and an
	 * image loader bound to that new queue.
	 */
	public void refreshVolley() {
	    CancelPendingRequests();
	    RequestQueueStop();
	    sRequestQueue = Volley.newRequestQueue(getApplicationContext());
	    sImageLoader = new ImageLoaderAuth(sRequestQueue,
				new BitmapCache());
	}

	public <T> void addToRequestQueue(Request<T> req, String tag) {
		// A null or empty tag falls back to TAG.
		req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
		getRequestQueue().add(req);
	}

	public <T> void addToRequestQueue(Request<T> req) {
		req.setTag(TAG);
		getRequestQueue().add(req);
	}

	public void RequestQueueStart(){
        if(sRequestQueue != null) {
            sRequestQueue.start();
        }
	}

	public void RequestQueueStop(){
        if(sRequestQueue != null) {
            sRequestQueue.stop();
        }
	}

	/**
	 * Cancels only requests whose tag matches; does nothing before a queue exists.
	 */
	public void CancelPendingRequests(Object tag) {
		if (sRequestQueue != null) {
			sRequestQueue.cancelAll(tag);
		}
	}

	public void CancelPendingRequests() {
	    if(sRequestQueue != null) {
	        // A filter that accepts every request, so all are cancelled whatever their tag.
	        sRequestQueue.cancelAll(new RequestQueue.RequestFilter() {

	            @Override
	            public boolean apply(Request<?> request) {
	                return true;
	            }
	        });
        }
	}

	/**
	 * Global ImageLoader
	 */
	private static ImageLoaderAuth sImageLoader;

	public ImageLoaderAuth getImageLoader() {
		return sImageLoader;
	}

	private static Map<String, Map<String, String>> mDigestHeader;

	/**
	 * The map is created on first use; a later call with the same SSID replaces that SSID's
	 * headers, and a null SSID is ignored.
	 */
	public static void setDigestHeader(String ssid, Map<String, String> header) {
		if (ssid == null) return;

		if (mDigestHeader == null) mDigestHeader = new HashMap<String, Map<String, String>>();
		mDigestHeader.put(ssid, header);
	}

	/**
	 * Null until setDigestHeader has stored an entry; callers get the live map itself.
	 */
	public static Map<String, Map<String, String>> getDigestHeader() {
		return mDigestHeader;
	}

    public String getUniqueId() {
        // Looks in memory first, then in preferences; only when both are empty is a new ID
        // generated and saved, so it stays the same across launches.
        if ((this.uniqueID != null) && (this.uniqueID.isEmpty() == false)) {
            return this.uniqueID;
        }

        // 保存済みの固有情報を読み込む
        this.uniqueID = PrefUtils.loadUniqueId(this);

        // 保存済みの情報が存在しない場合
        if ((this.uniqueID == null) || (this.uniqueID.isEmpty())) {
            // UUIDを生成し、先頭8桁の16進文字を大文字で取り出す
            this.uniqueID = UUID.randomUUID().toString().replaceAll("[^0-9a-fA-F]", "").substring(0, 8).toUpperCase();
            // A generated ID is always 8 uppercase hex digits, e.g. "3F2A9C01", taken from a
            // random UUID after its hyphens are removed.
            if ((this.uniqueID == null) || (this.uniqueID.isEmpty())) {
                return null;
            }
            // 作成したIDを保存
            PrefUtils.saveUniqueId(this, this.uniqueID);
        }

        return this.uniqueID;
    }

	/**
	 * OREO以降はチャンネルが登録されていないと通知が表示されないため、アプリ起動時にイベント通知用のチャンネルを生成する
	 */
	private void initNotificationChannel() {
		// Creating a channel whose ID already exists does not add a second one, so this can run at
		// every launch.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			NotificationChannel eventChannel = new NotificationChannel(getString(R.string.channel_id_event), getString(R.string.channel_name_event), NotificationManager.IMPORTANCE_DEFAULT);
			ArrayList<NotificationChannel> channels = new ArrayList<>();
			channels.add(eventChannel);
			if (notificationManager != null) {
				notificationManager.createNotificationChannels(channels);
			}
		}
	}
}
