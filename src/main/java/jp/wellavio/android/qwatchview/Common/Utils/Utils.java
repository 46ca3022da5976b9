/*
 * Static helpers shared across the app. They cover a uid:pin text-file store, OS-version and
 * live-view capability checks, the mapping of camera-registration result codes to dialogs,
 * MAC-address range lookup against a constant table, dialog and toast helpers that hop onto the UI
 * thread, and tag-based debouncing. The debounce state lives in the static fields mTagList and
 * tmpTag, which are shared by every caller in the process. A tag added there stays in effect until
 * a delayed handler or background thread removes or supersedes it, so calls with the same tag
 * interact across screens.
 */
package jp.wellavio.android.qwatchview.Common.Utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wellavio.android.qwatchview.Common.Caminfo;
import jp.wellavio.android.qwatchview.Common.Constsdef;
import jp.wellavio.android.qwatchview.Fragment.dialog.BaseDialogFragment;
import jp.wellavio.android.qwatchview.QwatchViewApplication;
import jp.wellavio.android.qwatchview.R;
import jp.wellavio.android.qwatchview.data.MacAddressData;
import jp.wellavio.appinformation.AppInformation;
import jp.wellavio.appinformation.InfoPages;
import jp.wellavio.appinformation.InformationBase;
import jp.wellavio.appinformation.TermsInformationOptInOut;

import timber.log.Timber;

public class Utils {
    /**
     * Request code that msgAndGoBack sets on its dialog's target fragment, so that fragment can
     * tell this dialog's result apart from others.
     */
    public static final int REQCODE_MSGANDGOBACK = 25;

    /**
     * Tags currently blocked by validateUniqueAction. The list is synchronized because the
     * Runnable overload removes its tag from a background thread while other threads may read or
     * add.
     */
    private static List<String> mTagList = Collections.synchronizedList(new ArrayList<>());
    /**
     * Shared tag for the overloads that take no actionTag, so all of those callers debounce
     * against one another through a single slot.
     */
    private static String commonTag = "commonTag";
    /**
     * Maps each postDelayedUnique tag to the time string of its most recent call. Only a delayed
     * task whose time still matches may run.
     */
    private static Map<String,String> tmpTag = new HashMap<>();

    /**
     * Rewrites the whole file. It keeps every line whose text before the first colon is not uid
     * (ignoring case), including lines with no colon, then appends "uid:pin". Example: contents
     * "ABC:1\nDEF:2" with uid "abc" and pin "9" become "DEF:2\nabc:9". Returns true only when the
     * write completes.
     */
    public static boolean SavePinLinkInfoToFile(String file_name, String uid, String pin)
    {
        File file = new File(file_name);
        boolean flg = false;
        String line1;

        // A failed mkdirs is only logged; the exists check that follows then skips the write and
        // the method returns false.
        if(file.getParentFile().exists() == false) {
            if(file.getParentFile().mkdirs() == false)
                Timber.e("Fail to MKDIRS");
        }

        if(file.getParentFile().exists()) {
            BufferedReader br;
            BufferedWriter bw;
            StringBuffer strbuf = new StringBuffer();

            // When the file is missing or unreadable, strbuf stays empty and the file is created
            // holding only the new entry.
            if(file.exists() && file.canRead()) {
                try {
                    br = new BufferedReader(new FileReader(file));
                    while ((line1 = br.readLine()) != null) {
                        if (line1.indexOf(":") < 0 || line1.substring(0, line1.indexOf(":")).compareToIgnoreCase(uid) != 0) {
                            strbuf.append(line1 + "\n");
                        }
                    }

                    br.close();
                } catch (Exception e) {
                    flg = false;
                    e.printStackTrace();
                }
            }

            try {
                // FileWriter without the append flag truncates the file, so strbuf plus the new
                // line become its entire content.
                bw = new BufferedWriter(new FileWriter(file));
                bw.append(strbuf);
                bw.write(uid + ":" + pin + "\n");
                bw.flush();
                bw.close();

                flg = true;

            } catch (Exception e) {
                flg = false;
                e.printStackTrace();
            }
        }

        return flg;
    }

    /**
     * Scans line by line and skips lines without a colon. A line whose prefix matches uid
     * (ignoring case) is returned only if the text after the first colon is exactly 32 characters.
     * A matching line of another length is passed over, so a later matching line can still be
     * returned. Returns null if nothing qualifies, if the file is missing or unreadable, or if
     * reading throws.
     */
    public static String LoadSessionPinFromFile(String file_name, String uid)
    {
        String ret_pin = null;

        File file = new File(file_name);
        if(file.exists() && file.canRead()) {
            BufferedReader br;
            String line1;
            String pin;

            try {
                br = new BufferedReader(new FileReader(file));
                while( (line1 = br.readLine()) != null) {
                    if (line1.indexOf(":") < 0) {
                        continue;
                    }
                    // Only the uid part is logged, and for the pin only its length, never its
                    // value.
                    Timber.d("Init PIN:" + line1.substring(0, line1.indexOf(":")));

                    if(line1.substring(0, line1.indexOf(":")).compareToIgnoreCase(uid) == 0) {
                        pin = line1.substring(line1.indexOf(":") + 1);
                        Timber.d("Sess PIN length:" + pin.length());
                        if (pin.length() == 32) {
                            ret_pin = pin;
                            Timber.d("Get Session PIN");
                            break;
                        }
                    }
                }

                br.close();

            } catch (Exception e) {
                ret_pin = null;
                e.printStackTrace();
            }

        } else {
            Timber.e("File Access Error!!!");
        }

        return ret_pin;
    }

    /**
     * Builds one string of the bytes in hex and logs it at debug level.
     */
    public static void HexDump(String label, byte[] x)
    {
        int i;
        StringBuilder sb = new StringBuilder();

        for (i = 0; i < x.length; i++) {
            // Masking with 0xff stops sign extension: byte -1 becomes 255 and prints "ff" rather
            // than "ffffffff". toHexString adds no leading zero, so 0x0A prints as "a".
            int data = x[i] & 0xff;
            sb.append(Integer.toHexString(data));
        }

        Timber.d(sb.toString());
    }

    /**
     * Registration result codes consumed by showRegisterResultDialog. ADDCAM_IGNORE suppresses the
     * dialog, while the success, already-registered and failure codes each select a message.
     */
    public static final int ADDCAM_SUCCESS = 0;
    public static final int ADDCAM_ALREADY_REGISTERD = 1;
    public static final int ADDCAM_VALID_RL3 = 2;
    public static final int ADDCAM_FAILURE = -1;
    public static final int ADDCAM_WRONG_USERPWD = -2;
    public static final int ADDCAM_WRONG_PORT = -3;
    public static final int ADDCAM_WRONG_QRCODE = -4;
    public static final int ADDCAM_INITCAM_ERROR = -5;
    public static final int ADDCAM_FAILURE_OR_WRONG = -6;
    public static final int ADDCAM_IGNORE = -100;
    /**
     * Bundle key in the dialog arguments. It is true for ADDCAM_SUCCESS and ADDCAM_VALID_RL3 and
     * false for every other shown result.
     */
    public static final String KEY_ADDCAM_SUCCESS = "KEY_ADDCAM_SUCCESS";
    public enum ReturnHlsSupportDevice {
        isGalaxyNexus,
        isUnderICS,
        support
    }

    /**
     * Only models for which CamModelUtils.supportHLS is true go through the device check; every
     * other model gets support straight away.
     */
    static public ReturnHlsSupportDevice canLiveView(Caminfo caminfo) {

        if ( CamModelUtils.supportHLS(caminfo) ) {
           return checkHLSSupportDevice();
        }
        return ReturnHlsSupportDevice.support;
    }

    static public ReturnHlsSupportDevice checkHLSSupportDevice() {
        // One device model name is rejected by an exact match on Build.MODEL, before the OS-level
        // check.
        if (Build.MODEL.contentEquals("Galaxy Nexus")) {
            return ReturnHlsSupportDevice.isGalaxyNexus;
        }
        if (!isOverICS()) {
            return ReturnHlsSupportDevice.isUnderICS;
        }

        return ReturnHlsSupportDevice.support;
    }

    /**
     * Compares against JELLY_BEAN inclusively, so a device on API 15 makes checkHLSSupportDevice
     * return isUnderICS.
     */
    static public boolean isOverICS(){
        return isOverOrEqual(Build.VERSION_CODES.JELLY_BEAN);
    }

    /**
     * Returns true on KITKAT or later.
     */
    static public boolean isOverJellyBean(){
        return isOverOrEqual(Build.VERSION_CODES.KITKAT);
    }

    /**
     * Strict comparison: on SDK 21, isOver(21) is false while isOverOrEqual(21) is true.
     */
    static public boolean isOver(int osVersionValue) {
        return Build.VERSION.SDK_INT > osVersionValue;
    }

    static public boolean isOverOrEqual(int osVersionValue) {
        return Build.VERSION.SDK_INT >= osVersionValue;
    }


    /**
     * Returns at once unless context is a FragmentActivity. Otherwise it records the result for
     * analytics, chooses a message for the code, adds suffixes and attaches a BaseDialogFragment
     * through a fragment transaction. Further handling is left to whoever listens for the dialog,
     * which learns the outcome from KEY_ADDCAM_SUCCESS in its arguments.
     */
    static public void showRegisterResultDialog(Context context, int result, Caminfo caminfo ,String model, int count, boolean registerPage){
        if( ! (context instanceof FragmentActivity) ) return;
        if(context == null) return;

        String strMsg = "";
        BaseDialogFragment dialog;
        FragmentManager fm;
        FragmentTransaction ft;
        Bundle args;

        String title = "";

        String cam = context.getString(R.string.string_camera);


            // Sent before the ADDCAM_IGNORE check, so ignored results are still recorded.
            AnalyticsUtils.sendRegister(caminfo, result, "other");

        if(result != ADDCAM_IGNORE) {
            switch (result) {
                case ADDCAM_SUCCESS:
                    strMsg = context.getString(R.string.string_add_camera);
                    // Mutates the caller's Caminfo, so the caller sees the camera marked
                    // registered after this returns.
                    caminfo.isRegistered = true;
                    break;
                case ADDCAM_ALREADY_REGISTERD:
                    strMsg = context.getString(R.string.string_registered_camera);
                    break;
                case ADDCAM_VALID_RL3:
                    strMsg = context.getString(R.string.string_connect_failure_rl3_cam);
                    break;
                case ADDCAM_FAILURE:
                    strMsg = context.getString(R.string.string_connect_fail_camera);
                    break;
                case ADDCAM_WRONG_USERPWD:
                    strMsg = context.getString(R.string.string_wrong_username_password);
                    break;
                case ADDCAM_WRONG_PORT:
                    strMsg = context.getString(R.string.string_input_correct_port_no);
                    break;
                case ADDCAM_WRONG_QRCODE:
                    strMsg = context.getString(R.string.string_wrong_qrcode);
                    break;
                case ADDCAM_INITCAM_ERROR:
                    strMsg = context.getString(R.string.string_fail_init_camera);
                    break;
                case ADDCAM_FAILURE_OR_WRONG:
                    strMsg = context.getString(R.string.string_error_or_wrong_username_password);
                    break;
                // These three codes pick their message from the model string. Calling
                // compareToIgnoreCase requires model to be non-null on this path.
                case 5020101:
                case 5020201:
                case 5020301:
                    if (model.compareToIgnoreCase("TS-WRLC") == 0) {
                        strMsg = context.getString(R.string.string_disabled_connect_sheet_cam);
                    }
                    else {
                        strMsg = context.getString(R.string.string_connect_failure_rl3_cam);
                    }
                    break;
                case 110:
                    strMsg = context.getString(R.string.string_cert_install_fail);
                    break;
                case 105:
                    strMsg = context.getString(R.string.string_not_pairing);
                    break;
                case 106:
                    strMsg = context.getString(R.string.string_pair_isnot_cam);
                    break;
                case 107:
                    strMsg = context.getString(R.string.string_disabled_connect_sheet_cam);
                    break;
                case 109:
                    strMsg = context.getString(R.string.string_connect_failure_rl3_cam);
                    break;
                // Any code not listed, positive or negative, falls back to the same message as
                // ADDCAM_VALID_RL3.
                default:
                    strMsg = context.getString(R.string.string_connect_failure_rl3_cam);
                    break;
            }

            if(registerPage) {
                if(result == ADDCAM_SUCCESS || result == ADDCAM_VALID_RL3) {
                    // On the registration page, a full-width period and a "wait for display" line
                    // are appended, and only for the two success codes.
                    strMsg += "。\n" + context.getString(R.string.string_wait_for_display);
                }
            }

            // Non-release builds append the raw code on a new line, for example "\n(-2)".
            // isShowHelp relies on this newline to strip the suffix again.
            if(!DebugUtils.isReleaseBuild()) {
                strMsg += "\n(" + result + ")";
            }


            if(!strMsg.isEmpty()) {
                //カメラ追加ダイアログ表示し、何より優先してユーザーへでメッセージを提示。そして各種処理はフラグメント側に譲る
                args = new Bundle();
                // Success dialogs keep the empty title; failures get a title formatted with the
                // localized word for camera.
                if (result == ADDCAM_SUCCESS || result == ADDCAM_VALID_RL3) {
                    args.putBoolean(KEY_ADDCAM_SUCCESS, true);
                } else {
                    title = context.getString(R.string.string_register_failure, cam);
                    args.putBoolean(KEY_ADDCAM_SUCCESS, false);
                }

                String negativeButton = null;
                // A help button is offered as the negative button only when isShowHelp recognises
                // the message for the model.
                if(isShowHelp(context, strMsg, model)) {
                    negativeButton = context.getString(R.string.string_help);
                }

                dialog = BaseDialogFragment.newInstance(0, title, strMsg, 0, context.getString(android.R.string.ok), negativeButton, true, args);

                FragmentActivity activity = (FragmentActivity)context;
                // Nothing is shown for a finishing activity. commitAllowingStateLoss lets the
                // dialog be added even after the activity saved its state, at the cost of it not
                // being restored.
                if (!activity.isFinishing()) {
                    fm = activity.getSupportFragmentManager();
                    ft = fm.beginTransaction();
                    ft.add(dialog, null);
                    ft.commitAllowingStateLoss();
                }
            }
        }
    }


    /**
     * Judge show help button
     */
    private static boolean isShowHelp(Context context, String negativeMessage, String model) {
        // In non-release builds the message always carries the "\n(code)" suffix, so cutting at
        // the first newline recovers the base text for comparison. Help is offered only for one
        // model string, and only when the message equals one of three connection-failure texts.
        boolean isShow = false;
        if(negativeMessage != null && !negativeMessage.isEmpty()) {
            String message;
            if(!DebugUtils.isReleaseBuild()) {
                message = negativeMessage.substring(0, negativeMessage.indexOf("\n"));
            } else {
                message = negativeMessage;
            }

            if (model.compareToIgnoreCase("TS-WRLC") == 0) {
                if (message.equals(context.getString(R.string.string_disabled_connect_sheet_cam))) {
                    isShow = true;
                }
                else if (message.equals(context.getString(R.string.string_connect_failure_rl3_cam))) {
                    isShow = true;
                }
                else if (message.equals(context.getString(R.string.string_connect_fail_camera))) {
                    isShow = true;
                }
            }
        }

        return isShow;
    }


    /**
     * Judge Valid mac address
     */
    public static boolean isSupportedMacAddress (String macAddress) {
        // True exactly when getMacAddressData finds a matching range in
        // Constsdef.MAC_ADDRESS_RANGES.
        MacAddressData data = getMacAddressData(macAddress);

        if (data != null) {
            return  true;
        }

        return false;
    }

    /**
     * Returns the model of the first matching range, or null when the address is null, too short
     * or outside every range.
     */
    public static String getModelNameFromMac( String macAddress) {
        MacAddressData data = getMacAddressData(macAddress);
        if (data != null) {
            return data.getModel();
        }
        return  null;
    }

    /**
     * Requires at least 12 characters. With colons removed, the first six hex digits must equal,
     * case-sensitively, the first six of the range's max. The remaining digits are then compared
     * numerically between min and max, inclusive. The first table entry that matches is returned.
     */
    private static  MacAddressData getMacAddressData (String macAddress) {
        if ( macAddress != null && macAddress.length() >= 12) {
            for (MacAddressData target : Constsdef.MAC_ADDRESS_RANGES) {
                // 製造メーカーが等しいか
                if (macAddress.replaceAll(":", "").substring(0,6).equals(target.getMax().substring(0,6))) {
                    // 10進数に変換して範囲内かを調べる
                    int targetMin = decodeMacLower(target.getMin());
                    // Example: "AA:BB:CC:00:01:00" shares prefix "AABBCC" with a range and decodes
                    // to 0x000100 = 256, which is tested against the decoded lower halves of min
                    // and max.
                    int targetMax = decodeMacLower(target.getMax());
                    int deviceMac = decodeMacLower(macAddress);

                    if (targetMin <= deviceMac && deviceMac <= targetMax) {
                        return target;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Strips colons and parses everything after the sixth hex digit as hex. Example:
     * "AA:BB:CC:12:34:56" gives "123456", which is 0x123456 = 1193046. Six digits fit in an int,
     * and Integer.decode throws NumberFormatException on non-hex text.
     */
    private static int decodeMacLower(String macAddressLower) {
        String mac = macAddressLower.replaceAll(":", "");
        return Integer.decode("0x" + mac.substring(6));
    }

    /**
     * Uses the localized error string as the title.
     */
    public static void errorDlg(Context context, String msg, String tag)
    {
        errorDlg(context, context.getString(R.string.string_error), msg, tag);
    }

    /**
     * Returns silently for a null context, a null or empty message, or a non-Activity context. The
     * dialog is built inside runOnUiThread, and context is cast to FragmentActivity there. The
     * fragment tag is the caller's tag plus "errorDlg", so "Live" gives "LiveerrorDlg".
     */
    public static void errorDlg(Context context, String title, String msg, String tag) {
        if (context == null || msg == null || msg.isEmpty() ) return;
        if (!(context instanceof Activity)) return;

        final Activity activity = (Activity) context;
        activity.runOnUiThread(() -> {
            if (!activity.isFinishing()) {
                    BaseDialogFragment dialog = BaseDialogFragment.newInstance(
                            0, title, msg, 0, "OK", "", true);

                    FragmentActivity fragActivity = (FragmentActivity) context;
                    FragmentManager fm = fragActivity.getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.add(dialog, tag + "errorDlg");
                    ft.commitAllowingStateLoss();
            }
        });
    }

    /**
     * Drawableリソースの取得<br>
     *  &lt;21で getDrawable()が使用出来ないため
     * @param context
     * @param resource
     * @return
     */
    public static Drawable getDrawableResource(Context context, int resource) {
        // From API 21 it uses Context.getDrawable; older devices use the Resources overload that
        // takes no theme.
        if (isOverOrEqual(Build.VERSION_CODES.LOLLIPOP)) {
            return context.getDrawable(resource);
        } else {
            return context.getResources().getDrawable(resource);
        }
    }

    /**
     * Keeps only digits and dots, keeps the first dot and removes any later ones. Example:
     * "v1.2.3" becomes "1.2.3", then "1." plus "23", giving 1.23f. The input must contain a dot;
     * with none, indexOf returns -1 and substring(-1) throws.
     */
    static public float parseFloatFWVer( String fwver ) {
        String str = fwver.replaceAll("[^0-9\\.]", "");
        int index = str.indexOf(".");
        String strFloat = str.substring(0, index+1) + str.substring(index).replace(".","");
        return Float.parseFloat(strFloat);
    }

    /**
     * Delegates to the application singleton, so it needs QwatchViewApplication to be initialised.
     */
    static public String getAppUniqueId() {
        return QwatchViewApplication.getInstance().getUniqueId();
    }

    /**
     * リソースに定義されている色の 透明度を指定して色を返す
     *
     * @param alpha
     * @param resource
     * @return
     */
    public static int getTranslucentColorResource(Context context, int alpha, int resource) {
        // Resolves the color resource and then replaces its alpha.
        return getTranslucentColor(alpha, context.getResources().getColor(resource));
    }

    /**
     * Keeps the RGB channels and sets alpha (0 to 255). Example: alpha 128 with 0xFF336699 gives
     * 0x80336699.
     */
    public static int getTranslucentColor(int alpha, int baseColor) {
        int red = Color.red(baseColor);
        int green = Color.green(baseColor);
        int blue = Color.blue(baseColor);
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Thread Operation
     */
    static public boolean isUiThread() {
        // True when the calling thread is the one owned by the main Looper.
        return Looper.getMainLooper().getThread().equals(Thread.currentThread());
    }

    /**
     * Thread Operation
     * UIスレッド上で実行する。
     * @param task
     */
    static public void runOnUiThread( Runnable task) {
        _runOnUiThread(task, false);
    }

    /**
     * Thread Operation
     * UIスレッドに投げる。自分のUIスレッドにも投げる
     * @param task
     */
    public static void postToUiThread( Runnable task) {
        _runOnUiThread(task, true);
    }

    /**
     * With forcePost false on the UI thread, the task runs synchronously before returning. In
     * every other case it is queued on the main looper, so even from the UI thread it runs only
     * after the current message finishes.
     */
    private static void _runOnUiThread( Runnable task, boolean forcePost ) {
        if ( isUiThread() && forcePost == false ) {
            task.run();
        }else{
            new Handler(Looper.getMainLooper()).post(task);
        }
    }

    public static void showToast(Context context, int resId){
        String msg = context.getString(resId);
        showToast(context, msg);
    }

    public static void showToast(Context context, String msg){
        _showToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(Context context, int resId){
        String msg = context.getString(resId);
        showLongToast(context, msg);
    }

    public static void showLongToast(Context context, String msg){
        _showToast(context, msg, Toast.LENGTH_LONG);
    }

    /**
     * Does nothing when context is null, the application instance is null or msg is empty.
     * Otherwise context is cast to Activity and the toast is shown on that activity's UI thread.
     */
    public static void _showToast(Context context, String msg, int time){
        if (context != null && QwatchViewApplication.getInstance() != null && msg != null && !msg.isEmpty()) {
            final Context _context = context;
            final String _msg = msg;
            ((Activity) context).runOnUiThread( () -> Toast.makeText(_context, _msg, time).show());
        }
    }

    /**
     * Shows a non-cancelable "no more connections" dialog only when the listener is a Fragment;
     * otherwise nothing happens. The target fragment and REQCODE_MSGANDGOBACK route the dialog's
     * result back to that fragment.
     */
    static public void msgAndGoBack(Context context, BaseDialogFragment.BaseDialogFragmentListener listener, String tag) {
        if (listener instanceof Fragment) {
            BaseDialogFragment dialog = BaseDialogFragment.newInstance(
                    0, "",
                    context.getString(R.string.string_nomore_connect), 0, "OK", null, false);
            Fragment target = (Fragment) listener;
            dialog.setTargetFragment(target, Utils.REQCODE_MSGANDGOBACK);
            dialog.show(target.getFragmentManager(), tag);
        }
    }

    /**
     * Presents the terms page followed by the app-information page, in list order, on the
     * activity; context must be an Activity. The app-information preferences are keyed by the app
     * name string.
     */
    public static void launchStartUpInfo(Context context){
        InfoPages infoPages = new InfoPages();
        TermsInformationOptInOut termsInformationOptInOut = new TermsInformationOptInOut(context);
        termsInformationOptInOut.mOfflineOnly = true;
        termsInformationOptInOut.mDevShare = true;
        termsInformationOptInOut.privacyUrl = "http://app.example/lib/app/viewer/privacy.html";
        AppInformation appInformation = new AppInformation(context);
        appInformation.mPrefKey = context.getString(R.string.app_name);

        List<InformationBase> lst = new ArrayList<>();
        lst.add(termsInformationOptInOut);
        lst.add(appInformation);

        infoPages.presentOn((Activity) context, lst);
    }

    /**
     * 遅延操作などで短時間に同じActionを繰り返さない
     */
    public static boolean validateUniqueAction( long displayTime) {
        // All callers of this overload share commonTag, so any one of them blocks the rest for
        // displayTime.
        return validateUniqueAction(commonTag, displayTime);
    }

    public static boolean validateUniqueAction( long displayTime, Handler handler) {
        return validateUniqueAction(commonTag, displayTime, handler);
    }

    public static boolean validateUniqueAction(String actionTag, long displayTime) {
        return validateUniqueAction( actionTag, displayTime, null);
    }

    /**
     * The first call with a tag returns true and blocks that tag for displayTime ms; repeat calls
     * return false until the delayed removal runs. A null or empty tag returns false. Without a
     * handler, new Handler() binds to the calling thread's looper. Example: tag "play" with 500 ms
     * returns true at t=0, false at t=200 and true again after t=500.
     */
    public static boolean validateUniqueAction(String actionTag, long displayTime, Handler handler) {
        boolean canDispatch = false;
        if ( handler == null ) handler = new Handler();

        if(actionTag != null && !actionTag.isEmpty()) {
            if (mTagList.contains(actionTag)) {
                canDispatch = false;
            } else {
                canDispatch = true;
                mTagList.add(actionTag);
                final String _actionTag = actionTag;
                // The removal is posted on the handler's thread, so the block lasts at least
                // displayTime, and longer if that thread is busy.
                handler.postDelayed(() -> {
                    if (mTagList != null && !mTagList.isEmpty()) {
                        mTagList.remove(_actionTag);
                    }
                }, displayTime);
            }
        }

        return canDispatch;
    }

    /**
     * The tag stays blocked while the runnable executes on a new thread, and it is removed only
     * after run() returns. The caller is not blocked and gets true at once. A repeat call during
     * the run returns false without running anything.
     */
    public static boolean validateUniqueAction(String actionTag, Runnable runnable) {
        boolean canDispatch = false;
        if(actionTag != null && !actionTag.isEmpty()) {
            // 処理中の同じActionTagがあるかを調べる
            if (mTagList.contains(actionTag)) {
                canDispatch = false;
            } else {
                canDispatch = true;
                // 処理中のActionTagに追加
                mTagList.add(actionTag);
                final String _actionTag = actionTag;
                new Thread(() -> {
                    runnable.run();
                    if (mTagList != null && !mTagList.isEmpty()) {
                        mTagList.remove(_actionTag);
                    }
                }).start();

            }
        }

        return canDispatch;
    }


    /**
     * 遅延操作を一定時間保留して、その間に再度遅延操作があった場合実行しない
     */
    public static void postDelayedUnique(String tag, Handler handler, Runnable delayRunnable, long delayMills) {
        // Each call stamps the tag with the current time string and schedules its task. When the
        // delay ends, the task runs only if the stamp still matches, so a later call for the same
        // tag cancels the earlier one. Two calls that produce equal time strings would both run.
        String time = TimeUtils.getStringFromDate(new Date());
        // tagとtimeを登録
        tmpTag.put(tag, time);
        handler.postDelayed(() -> {
            if (tmpTag.containsKey(tag) && time.equals(tmpTag.get(tag))){
                delayRunnable.run();
            }
        }, delayMills);
    }
}
