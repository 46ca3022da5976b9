/*
 * Drives a Wi-Fi setup confirmation screen: tapping OK either turns Wi-Fi on first or goes
 * straight to saving the network in mConfig. When Wi-Fi is off, a state-change receiver is
 * registered, Wi-Fi is switched on and a progress dialog is shown. Whichever comes first, the
 * ENABLED broadcast or a 20-second handler timeout, clears mReceiver, and that tells the other to
 * do nothing. addConfiguration then replaces any saved network with the same SSID, adds mConfig
 * above every saved priority, enables and saves it, and shows either a completion dialog or one
 * error dialog after another. Each dialog that ends the flow sets RESULT_CANCELED with
 * ActivityResultKey 1 and finishes.
 */
package jp.wellavio.android.wificonnect;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SettingConfirmActivity extends Activity {

    private static final int DialogWifiEnabling = 1;
    private static final int DialogWifiEnableFailure = 2;

    /**
     * Milliseconds the Wi-Fi enable wait may take before the failure dialog is shown.
     */
    private static final int WifiEnableTimeout = 20000;

    private WifiConfiguration mConfig;
    private WifiManager mWifiManager;

    /**
     * Id of the managed dialog last built by onCreateDialog, or 0 once cleared. It is checked so
     * that only a progress dialog that was actually created gets dismissed.
     */
    private int mShowingDialog = 0;

    /**
     * Non-null only while waiting for Wi-Fi to turn on. Both the receiver and the timeout runnable
     * test and clear it, so only one of them acts.
     */
    private WifiEnabledReceiver mReceiver;
    private Handler mHandler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_confirm);

        // The SSID shown in the toast comes from the "SectionName" extra.
        String ssid = getIntent().getStringExtra("SectionName");
        Toast.makeText(this, ssid, Toast.LENGTH_LONG).show();

        String rev = getIntent().getStringExtra("Rev");
        String macAddress = getIntent().getStringExtra("MACAddress");

        mWifiManager = (WifiManager)getSystemService(WIFI_SERVICE);

        mHandler = new Handler();
    }

    @Override
    protected void onDestroy() {
        mShowingDialog = 0;
        // Drops the pending 20-second timeout so it cannot unregister the receiver or show a
        // dialog after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Records the id before building the dialog, so the timeout and the receiver can tell
        // whether the progress dialog exists.
        mShowingDialog = id;
        switch (id) {
        case DialogWifiEnabling:

            ProgressDialog dialog = new ProgressDialog(this);
            dialog.setTitle(R.string.app_name);
            dialog.setMessage(getString(R.string.enabling_wifi_message));
            // Not cancelable, so the user cannot leave the wait; only the receiver or the timeout
            // ends it.
            dialog.setCancelable(false);
            return dialog;

        case DialogWifiEnableFailure:

            String errorMessage = getString(R.string.error_change_setting
                    , getString(R.string.error_enable_wifi));
            return new AlertDialog.Builder(this)
                    .setTitle(R.string.app_name)
                    .setMessage(errorMessage)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.putExtra("ActivityResultKey", 1);
                            setResult(RESULT_CANCELED, intent);
                            finish();
                        }
                    })
                    .create();
        }
        return super.onCreateDialog(id);
    }

    public void onClickOk(View view) {
        // Wi-Fi is off, so the network cannot be added yet; the receiver resumes the flow once the
        // state reaches ENABLED.
        if (mWifiManager.isWifiEnabled() == false) {
            mReceiver = new WifiEnabledReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            // The receiver is registered before setWifiEnabled, so the ENABLED broadcast cannot
            // arrive before anything is listening.
            registerReceiver(mReceiver, filter);

            if (mWifiManager.setWifiEnabled(true)) {
                showDialog(DialogWifiEnabling);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A null mReceiver means the receiver already saw ENABLED and ran
                        // addConfiguration, so the timeout does nothing.
                        if (mReceiver != null) {
                            unregisterReceiver(mReceiver);
                            mReceiver = null;
                            if (mShowingDialog == DialogWifiEnabling) {
                                dismissDialog(DialogWifiEnabling);
                                mShowingDialog = 0;
                            }
                            showDialog(DialogWifiEnableFailure);
                        }
                    }
                }, WifiEnableTimeout);
            } else {
                // setWifiEnabled refused the request, so no broadcast is awaited and the receiver
                // is dropped at once.
                unregisterReceiver(mReceiver);
                mReceiver = null;
                showDialog(DialogWifiEnableFailure);
            }
        } else {
            addConfiguration();
        }
    }

    private void addConfiguration() {
        // A null list is treated as no saved networks; the new entry then gets priority 1.
        List<WifiConfiguration> configuredNetworks = mWifiManager.getConfiguredNetworks();
        if (configuredNetworks == null) {
            configuredNetworks = new ArrayList<>();
        }
        int priority = 0;
        boolean removed = false;
        for (WifiConfiguration conf : configuredNetworks) {
            // Tracks the highest saved priority, so the new network ranks above all the others.
            priority = Math.max(priority, conf.priority);
            // The first network with the same SSID is removed so that addNetwork does not leave a
            // duplicate. The scan goes on, so every priority is counted.
            if (!removed && TextUtils.equals(conf.SSID, mConfig.SSID)) {
                mWifiManager.removeNetwork(conf.networkId);
                removed = true;
            }
        }
        // Example: a highest priority of 1000001 resets to 0, giving the new network priority 1; a
        // highest of 5 gives 6.
        if (priority > 1000000) {
            priority = 0;
        }
        mConfig.priority = priority + 1;

        List<Integer> errorCodeList = new ArrayList<Integer>();// 変更に失敗した設定名

        // addNetwork returns -1 when the configuration is rejected; the enable and save steps are
        // then skipped and only error_add_setting is reported.
        int netId = mWifiManager.addNetwork(mConfig);
        if (netId != -1) {
            // Only on releases before Honeycomb. ret becomes false only when the static-IP flag is
            // 1 and writing 0 fails; an absent setting counts as success.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                // Android 2 では静的IPが設定されている場合は動的IPに変更する
                boolean ret = true;
                try {
                    int val = Settings.System.getInt(getContentResolver(), "wifi_use_static_ip");
                    if (val == 1) {
                        if (Settings.System.putInt(getContentResolver(), "wifi_use_static_ip", 0)) {
                            ret = true;
                        }
                        else {
                            ret = false;
                        }
                    }

                } catch (Settings.SettingNotFoundException e1) {
                    // 設定されていない場合は特に何もしない
                }
                if (ret == false) {
                    errorCodeList.add(R.string.error_change_dhcp);
                }
            }

            if (mConfig.status != WifiConfiguration.Status.ENABLED) {
                // disableOthers is false, so other saved networks stay enabled alongside this one.
                if (!mWifiManager.enableNetwork(netId, false)) {
                    errorCodeList.add(R.string.error_enable_setting);
                }
            }

            // Saved even when enabling failed, so the added network persists.
            mWifiManager.saveConfiguration();

            // The completion dialog is shown only when every step succeeded; otherwise the errors
            // are shown one by one below.
            if (errorCodeList.size() == 0) {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.app_name)
                        .setMessage(R.string.setting_complete_message)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.putExtra("ActivityResultKey", 1);
                                setResult(RESULT_CANCELED, intent);
                                finish();
                            }
                        })
                        .show();
            }
        } else {
            errorCodeList.add(R.string.error_add_setting);
        }

        if (errorCodeList.size() > 0) {
            showErrorMessages(errorCodeList.iterator());
        }
    }
    /**
     * Shows one error dialog per remaining code, and each OK press shows the next. Example: two
     * codes give two dialogs, and the second OK finishes the activity. An exhausted iterator
     * finishes at once.
     */
    private void showErrorMessages(final Iterator<Integer> errorCodeItr) {
        if (errorCodeItr.hasNext()) {
            String errorMessage = getString(R.string.error_change_setting
                    , getString(errorCodeItr.next()));
            new AlertDialog.Builder(this)
                    .setTitle(R.string.app_name)
                    .setMessage(errorMessage)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showErrorMessages(errorCodeItr);
                        }
                    })
                    .show();
        } else {
            Intent intent = new Intent();
            intent.putExtra("ActivityResultKey", 1);
            setResult(RESULT_CANCELED, intent);
            finish();
        }
    }

    /**
     * Listens for WIFI_STATE_CHANGED_ACTION while onClickOk waits for Wi-Fi to come on.
     */
    private class WifiEnabledReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra yields -1 and, like the intermediate enabling states, is ignored.
            int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE
                    , -1);
            if (state == WifiManager.WIFI_STATE_ENABLED) {
                if (mShowingDialog == DialogWifiEnabling) {
                    dismissDialog(DialogWifiEnabling);
                }
                // addConfiguration runs before the receiver is cleared, and clearing it then stops
                // the pending timeout from showing the failure dialog.
                addConfiguration();
                if (mReceiver != null) {
                    unregisterReceiver(mReceiver);
                    mReceiver = null;
                }
            }
        }

    }

}
