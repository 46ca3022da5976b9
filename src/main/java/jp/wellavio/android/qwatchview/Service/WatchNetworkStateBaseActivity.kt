/*
 * Binds to WatchNetworkStateService and holds a Wi-Fi multicast lock from onCreate to onDestroy.
 * While the activity is started, it passes the service's status values to onNetworkChanged on the
 * main thread. On the first bind, the connection callback makes the subscription once the binder
 * arrives. On later starts, onStart subscribes again from the binder it kept, and onStop drops
 * every subscription.
 */
package jp.wellavio.android.qwatchview.Service

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.IBinder

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import jp.wellavio.android.qwatchview.Activity.BaseActivity

import timber.log.Timber

abstract class WatchNetworkStateBaseActivity : BaseActivity() {

    /**
     * Keeps the LocalBinder after connecting and hands its service to onConnect.
     * onServiceDisconnected leaves binder set, so onStart can still reach the old service.
     */
    class WatchNetworkServiceConnection(private val onConnect: (WatchNetworkStateService?) -> Unit) : ServiceConnection {
        var binder: WatchNetworkStateService.LocalBinder? = null
            private set

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            Timber.d("WatchNetworkStateService: onServiceConnected")
            // The safe cast gives null when the IBinder is not a LocalBinder, so onConnect then
            // receives null.
            binder = service as? WatchNetworkStateService.LocalBinder
            onConnect(binder?.service)
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            Timber.d("WatchNetworkStateService: onServiceDisconnected")
        }
    }

    private var multicastLock: WifiManager.MulticastLock? = null
    private val compositeDisposable = CompositeDisposable()
    /**
     * A null service is ignored, so no subscription is made in that case.
     */
    private val serviceConnection = WatchNetworkServiceConnection{
        it?.let {
            onServiceConnected(it.statusObservable)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val intent = Intent(this, WatchNetworkStateService::class.java)
        bindService(intent, serviceConnection , Context.BIND_AUTO_CREATE)

        val wm = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // The lock is reference counted, so each acquire needs its own release. It is acquired
        // once here and released once in onDestroy.
        multicastLock = wm.createMulticastLock(this::class.java.simpleName)
        multicastLock?.setReferenceCounted(true)
        multicastLock?.acquire()
    }

    override fun onStart() {

        Timber.d("onStart")
        super.onStart()

        // The bind callback does not fire again after a stop and restart, so the subscription is
        // rebuilt here from the kept binder.
        serviceConnection.binder?.service?.let {
            onServiceConnected(it.statusObservable)
        }

    }


    override fun onStop() {
        // clear disposes the subscriptions but leaves the container usable for the next onStart,
        // unlike dispose.
        compositeDisposable.clear()
        super.onStop()
    }

    private fun onServiceConnected(statusObservable: Observable<Int>) {
        Timber.d("onServiceConnected")

        compositeDisposable.add(statusObservable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                onNetworkChanged(it)
            })
    }

    /**
     * Subclasses override this; the default only logs. Values are 0 at first and 1 after
     * connectivity broadcasts.
     */
    protected open fun onNetworkChanged(param: Int) {
        Timber.d("onNetworkChanged param:"+ param)
    }


    override fun onDestroy() {
        unbindService(serviceConnection)
        multicastLock?.release()
        super.onDestroy()
    }
}
