/*
 * Turns connectivity-change broadcasts into a stream of Int status values for bound clients. A
 * BehaviorProcessor starts at 0, and the receiver pushes 1 on every broadcast. statusObservable
 * debounces these values so that a burst gives a single emission. The receiver is registered in
 * onCreate; onDestroy completes the processor and unregisters the receiver.
 */
package jp.wellavio.android.qwatchview.Service

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Binder
import android.os.Build

import io.reactivex.Observable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import timber.log.Timber

class WatchNetworkStateService : Service() {

    inner class LocalBinder: Binder() {
        internal val service: WatchNetworkStateService
            get() = this@WatchNetworkStateService
    }


    /**
     * BehaviorProcessor replays its latest value to each new subscriber, so a late client still
     * gets 0 or 1.
     */
    private var statusPublisher: BehaviorProcessor<Int> = BehaviorProcessor.createDefault(0)

    /**
     * With broadcasts at 0 s, 1 s and 2 s, only the last value is emitted, at about 5 s; a value
     * is emitted only after 3 s with no newer one.
     */
    val statusObservable: Observable<Int> = statusPublisher
        .subscribeOn(Schedulers.computation())
        .debounce(3, TimeUnit.SECONDS)
        .toObservable()

    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            statusPublisher.onNext(1)
        }
    }

    /**
     * Each bind gets a new LocalBinder, but every one exposes this same service instance.
     */
    override fun onBind(intent: Intent?): LocalBinder {
        return LocalBinder()
    }

    override fun onCreate() {
        Timber.d("onCreate")
        super.onCreate()

        val filter = if (Build.VERSION.SDK_INT < 24)
        {
            @Suppress("DEPRECATION")
            IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        }
        else {
            IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        }
        registerReceiver(receiver, filter)
    }


    override fun onDestroy() {
        Timber.d("onDestroy")
        statusPublisher.onComplete()
        unregisterReceiver(receiver)
        super.onDestroy()
    }

}
