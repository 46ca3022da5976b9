/*
 * Asks the system for a Wi-Fi network and, when one appears while the active network is something
 * else, binds the whole process to it so the app's traffic goes over Wi-Fi; the binding is removed
 * when that network is lost. registerNetworkSelector installs the callback at most once per
 * process through a static flag, and does nothing below Lollipop.
 */
package jp.wellavio.android.qwatchview.Communication;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;

import timber.log.Timber;

public class WiFiLocal {
    /**
     * Set only after a successful registration, so a failed attempt is tried again on the next
     * call.
     */
    private static boolean mNetworkSelectorRegistered = false;

    public static void registerNetworkSelector(Context context)
    {
        final ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Lollipop以降のみサポート
            return;
        }
        if (mNetworkSelectorRegistered) {
            return;
        }

        try {
            // Wi-Fi経由の通信を優先するように設定
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            NetworkRequest req = builder.build();

            // Lollipop uses requestNetwork and later versions use registerNetworkCallback; in both
            // cases the callback receives the Wi-Fi network events.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                cm.requestNetwork(req, new WifiOddNetworkCallback(context));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                cm.registerNetworkCallback(req, new WifiOddNetworkCallback(context));
            }

            mNetworkSelectorRegistered = true;
        } catch (Exception e) {
            Timber.w(e);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static class WifiOddNetworkCallback extends ConnectivityManager.NetworkCallback {
        private ConnectivityManager mConnectivityManager;
        /**
         * True only while this callback has set the process default network, so onLost undoes a
         * binding it made and leaves other bindings alone.
         */
        private boolean mChangedSetting;

        private WifiOddNetworkCallback(Context context) {
            mConnectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            mChangedSetting = false;
        }

        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            try {
                // If Wi-Fi is already the active network no binding is made, so mChangedSetting
                // stays false and onLost will not touch the default.
                NetworkInfo activeNetwork = mConnectivityManager.getActiveNetworkInfo();
                if ((activeNetwork != null) && (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)) {
                    // すでにWifi使ってる
                    return;
                }
                // Wi-Fiをプロセスのデフォルトネットワークに設定
                if (ConnectivityManager.setProcessDefaultNetwork(network)) {
                    mChangedSetting = true;
                }
            } catch (Exception e) {
                Timber.w(e);
            }
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            // Passing null to setProcessDefaultNetwork unbinds the process and returns it to the
            // system default network.
            if (mChangedSetting) {
                try {
                    ConnectivityManager.setProcessDefaultNetwork(null);
                } catch (Exception e) {
                    Timber.w(e);
                }
                mChangedSetting = false;
            }
        }
    }
}
