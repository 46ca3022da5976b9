/*
 * Checks a camera before registration on a background thread and reports the outcome as one of the
 * CHK_ result codes. onPreExecute shows a spinner. doInBackground then runs these steps in order:
 * it fills in missing host data, rejects duplicates, authenticates, and for RL3 models in search
 * or MAC mode tries a loopback connection. Otherwise, in search or manual mode, it reads the PIN
 * code. It then probes admin rights and PIN status. onPostExecute either shows a confirmation
 * dialog carrying the camera in a Bundle or passes the result, camera and still-open spinner to
 * the listener, which is the Context or Fragment given to the constructor.
 */
package jp.wellavio.android.qwatchview.Common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.NetworkResponse;

import java.lang.ref.WeakReference;

import jp.wellavio.android.qwatchview.Activity.MainActivityQwatchview;
import jp.wellavio.android.qwatchview.Common.Utils.CamModelUtils;
import jp.wellavio.android.qwatchview.Common.Utils.StringUtils;
import jp.wellavio.android.qwatchview.Common.Utils.Utils;
import jp.wellavio.android.qwatchview.Communication.CamConnect;
import jp.wellavio.android.qwatchview.Communication.RequestCgi;
import jp.wellavio.android.qwatchview.Fragment.dialog.BaseDialogFragment;
import jp.wellavio.android.qwatchview.R;

public class CamRegisterCheckTask extends AsyncTask<Void, Integer, Integer> implements DialogInterface.OnCancelListener{
	public static final String TAG = "CamRegisterCheckTask";

	/**
	 * Bundle keys under which onPostExecute stores the result, mode and camera for the
	 * confirmation dialogs.
	 */
	public static final String key_cam = "caminfo";
	public static final String key_ret = "check_result";
	public static final String key_mode = "reg_mode";

	/**
	 * Registration modes; doInBackground picks its authentication and PIN-reading branches from
	 * them.
	 */
	public static final int REGMODE_QRCODE		= 0;
	public static final int REGMODE_MAGICAL_SEARCH	= 1;
	public static final int REGMODE_MANUAL		= 2;
	public static final int REGMODE_MAC			= 3;

	/**
	 * Values parsed from the PIN status "Status" element and compared against the local data in
	 * doInBackground.
	 */
	public static final int RL3STATE_DISABLE		= 0;
	public static final int RL3STATE_INIT		= 1;
	public static final int RL3STATE_SESS		= 2;
	public static final int RL3STATE_UNSUPPORTED	= 100;	//ステータスが取得できない場合はこのステータス

	/**
	 * Codes returned by doInBackground; CHK_CONFIRM_OK is also the starting value of the parsed
	 * status, where it equals RL3STATE_UNSUPPORTED (both 100).
	 */
	public static final int CHK_ADMIN_HAS_PINCODE= 0;
	public static final int CHK_FAIL_AUTH		= 1;
	public static final int CHK_ALREADY_REGISTERED		= 2;
	public static final int CHK_NO_PINCODE		= 3;
	public static final int CHK_NOT_ADMIN = 4;
	public static final int CHK_SESSION_PIN		= 5;
	public static final int CHK_RL3_DISABLE					= 6;		//rl3無効
	public static final int CHK_RL3_FAILED					= 7;		//RL3経由の認証に失敗
	public static final int CHK_CONFIRM_OK		= 100;
	public static final int CHK_CONFIRM_NG		= 101;
	public static final int CHK_CONFIRM_ENABLE		= 102;
	public static final int CHK_CONFIRM_NOT_ENABLE		= 103;

	public static final int CHK_UNKNOWN		= 999;

	/**
	 * Created in onPreExecute; on the direct path it is handed to the listener undismissed, so the
	 * listener must close it.
	 */
	private ProgressDialog dlg;
	private CamRegisterCheckListener mListener = null;

	public interface CamRegisterCheckListener extends BaseDialogFragment.BaseDialogFragmentListener{
		public void onCheckFinish(int chkData, Caminfo cam, ProgressDialog dlg, int mode);
	}

	private Fragment f = null;
	private Context cn = null;			//activity
	private Caminfo cam = null;
	private int mode;

	/**
	 * The Context itself must implement CamRegisterCheckListener, otherwise ClassCastException is
	 * thrown; doInBackground also casts it to MainActivityQwatchview.
	 */
	public CamRegisterCheckTask(Context cn, Caminfo cam, int mode){
		WeakReference<Context> cnk = new WeakReference<>(cn);
		this.cn = cnk.get();
		this.cam = cam;
		this.mode = mode;
		if(cn instanceof CamRegisterCheckListener){
			mListener = (CamRegisterCheckListener)cn;
		}else {
			throw new ClassCastException("CamRegisterCheckListener implemants error at " + cn.getClass().getSimpleName());
		}
	}

	/**
	 * Uses the fragment's activity as the Context; the fragment must implement
	 * CamRegisterCheckListener and is later used as the dialog's target fragment.
	 */
	public CamRegisterCheckTask(Fragment f, Caminfo cam, int mode) {
		WeakReference<Fragment> fm = new WeakReference<>(f);
		this.f = fm.get();
		WeakReference<Context> cnk = new WeakReference<>(f.getActivity());
		cn = cnk.get();
		this.cam = cam;
		this.mode = mode;

		if (f instanceof CamRegisterCheckListener) {
			mListener = (CamRegisterCheckListener) f;
		} else {
			throw new ClassCastException("CamRegisterCheckListener implemants error at " + f.getClass().getSimpleName());
		}
	}

	@Override
	protected void onPreExecute() {
		dlg = new ProgressDialog(cn); // ProgressDialog
		dlg.setMessage(cn.getString(R.string.string_camera_registeration));
		dlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		// With cancelling disabled, onCancel runs only if cancel() is called on the dialog from
		// code.
		dlg.setCancelable(false);
		dlg.setOnCancelListener(this);
		dlg.show();
	}

	@Override
	protected Integer doInBackground(Void... params) {
		// onPostExecute also checks cam for null, so this path reaches the listener with a null
		// camera.
		if (cam == null)
			return CHK_UNKNOWN;

		//手動登録の場合、ホスト名からIPアドレスを更新する
		if (mode == REGMODE_MANUAL) {
			// Manual entries carry a hostname, so the IP is resolved before any HTTP request uses
			// it.
			cam.refreshIPAddress(cam.GetHostName());
		}

		//modelShortNameが無いのなら、macを参照する
		if (cam.GetProdShortName() == null || cam.GetProdShortName().isEmpty()) {
			// The MAC lookup is used only when it yields a non-empty name; otherwise the short
			// name stays empty.
			String name = Utils.getModelNameFromMac(cam.GetMacAddressValue());
			if (name != null && !name.isEmpty()) {
				cam.SetProdShortName(name);
			}
		}

		CamManager cm = ((MainActivityQwatchview)cn).GetCamManager();

		// check same name, mac address
		if (cm.FindDeviceHostnameToCamlList(cam.GetHostName()) != null){
			return CHK_ALREADY_REGISTERED;
		}
		else if (cm.FindDeviceMacAddrToCamlList(cam.GetMacAddressValue()) != null){
			return CHK_ALREADY_REGISTERED;
		}

		// authenticate
		if (CamModelUtils.supportCipherConnectionByRl3(cam) && mode == REGMODE_MAC) {
			//RL3経由でアソシエーション要求する機器の場合、今は認証が取れなかった場合でも後でRL3を取得したい
		}else if (!cm.CheckAuth(cam)){
			// Reached when the camera is not an RL3-cipher model in MAC mode and CheckAuth fails;
			// the RL3 MAC case continues and is checked again after the loopback attempt.
			return CHK_FAIL_AUTH;
		}
		// One connection object serves the PIN, account-list and PIN-status requests; getData
		// returns the body of the latest get.
		CamConnect cc = new CamConnect();

		if ((mode == REGMODE_MAGICAL_SEARCH || mode == REGMODE_MAC) && CamModelUtils.supportCipherConnectionByRl3(cam)) {
			//RL3経由で接続できるかためす

			cam.SetIPAddress("127.0.0.1");
			cam.SetHTTPPort(80);
			cam.setPinCode("00000000000000000000" + cam.GetMacAddressValue());
			cam.setIsActive(true);
			cam.setIsConnectNow(false);
			cam.isRegistered = false;
			//とりあえず通信を接続
			cam.updateLoop(cam);
			//登録に成功するまで待つ
			//タイムアウト値
			cam.registerWait(60, false);
			//すぐにクローズ
			cam.stop();
			//RL3が許されているかチェックする。これ以上は進めない
			if (!cam.CheckAuth(cam)) {
				// The same failure maps to CHK_RL3_FAILED in magical search and to CHK_FAIL_AUTH
				// in MAC mode.
				if (mode == REGMODE_MAGICAL_SEARCH) {
					return CHK_RL3_FAILED;
				} else {
					return CHK_FAIL_AUTH;
				}
			}
		}else if (mode == REGMODE_MAGICAL_SEARCH || mode == REGMODE_MANUAL){
			// Any status other than 200 from the PIN URL ends the check with CHK_NO_PINCODE.
			if (cc.get(cam.GetPincodeURL(), cam.GetUserName(), cam.GetIPCamPassWord(), this, 10000) != 200)
				return CHK_NO_PINCODE;

			// check pincode
			String xml = cc.getData();
			String pin;
			if(!CamModelUtils.supportNewRL3(cam)) {
				// factory pincode が取れるかチェックする
				pin = new Xmldic().get(xml, "CurrentPIN");
				// Non-hex characters are stripped; an empty result keeps the previous PIN, which
				// must still be exactly 32 characters long.
				pin = pin.replaceAll("[^0-9a-fA-F]", "");
				if (pin != null && !pin.isEmpty()) {
					cam.setPinCode(pin);
				}

				if (cam.getPinCode().length() != 32) {
					cam.setPinCode("");
					return CHK_NO_PINCODE;
				}
			}
		}

		// In MAC mode the device name is replaced only when the camera reports a non-blank
		// ipcamName.
		if (mode == REGMODE_MAC && CamModelUtils.useIpcamName(cam)) {
			String ipcamName = getIpcamName(cam);
			if (!StringUtils.nullOrBlank(ipcamName)) {
				cam.SetDevName(ipcamName);
			}
		}

		// check admin
		boolean isMaster = false;
		// A 200 from the account list with these credentials marks the user as admin; any other
		// status leaves isMaster false.
		if(cc.get(cam.GetCamAccoutListURL(), cam.GetUserName(), cam.GetIPCamPassWord(), this, 5000) == 200) {
			cam.SetUserGroupType(Constsdef.UserType.admin);
			isMaster = true;
		}

		// If the status request fails or its digits don't parse, data stays at 100, matches
		// RL3STATE_UNSUPPORTED, and the check returns CHK_NO_PINCODE.
		int data = CHK_CONFIRM_OK;
		if (cc.get(cam.GetPinStatusURL(), cam.GetUserName(), cam.GetIPCamPassWord(), this, 10000) == 200) {
			String xml = cc.getData();
			String status = new Xmldic().get(xml, "Status");
			// Only digits are kept, so " 2\n" becomes "2" (RL3STATE_SESS); an empty string throws
			// and falls back to 100.
			status = status.replaceAll("[^0-9]", "");
			try {
				data = Integer.valueOf(status);
			} catch (NumberFormatException e) {
				data = CHK_CONFIRM_OK;
			}
		}

		if (CamModelUtils.supportNewRL3(cam) && data == RL3STATE_INIT) {
			//新RL3機種の初期状態はセッション状態として扱う
			data = RL3STATE_SESS;
		}

		//RL3機体でpincodeが取れていなかった場合はもう諦めて無視
		if ((!CamModelUtils.supportNewRL3(cam) && cam.getPinCode().isEmpty()) || data == RL3STATE_UNSUPPORTED) {
			// Old models need a PIN; status 100, including the default, also ends here.
			return CHK_NO_PINCODE;
		}

		// A disabled RL3 is reported as such only to admins; other users get CHK_NO_PINCODE.
		if (data == RL3STATE_DISABLE) {
			if (isMaster) {
				return CHK_RL3_DISABLE;
			} else {
				return CHK_NO_PINCODE;
			}
		}

		// Any remaining status, such as 2 (session), is classified only by admin rights.
		if (isMaster) {
			return CHK_ADMIN_HAS_PINCODE;
		} else {
			return CHK_NOT_ADMIN;
		}
	}

	/**
	 * Both dialog paths dismiss the spinner first; the direct listener path leaves it showing.
	 */
	@Override
	protected void onPostExecute(Integer result){
		Bundle data = new Bundle();

		//固定pincodeを持つ旧RL3機種の場合、RL3有効化を促す確認ダイアログを表示する
		if (cam != null && cam.getPinCode().length() == 32 && !CamModelUtils.supportNewRL3(cam)) {
			// An old RL3 model holding a 32-character PIN gets this dialog whatever the result
			// code is.
			dlg.dismiss();
			data.putInt(key_ret, result);
			data.putInt(key_mode, mode);
			data.putSerializable(key_cam, cam);
			BaseDialogFragment df = BaseDialogFragment.newInstance(android.R.drawable.ic_menu_info_details, cn.getString(R.string.string_warnning_disable_sheet),
					cn.getString(R.string.string_warnning_rl3_enable, cn.getString(R.string.string_easy_connection_sheet), cn.getString(R.string.string_camera)),
					0, cn.getString(R.string.string_register_rev4), cn.getString(android.R.string.cancel), false, data);
			// The result code becomes the request code seen by the target fragment.
			df.setTargetFragment(f, result);
			df.show(((FragmentActivity) cn).getSupportFragmentManager(), getClass().getSimpleName());
		}else if (result == CHK_RL3_DISABLE && cn instanceof MainActivityQwatchview) {
			//RL3が無効の場合、リモート設定の確認を促すダイアログを表示する
			dlg.dismiss();
			data.putInt(key_ret, result);
			data.putInt(key_mode, mode);
			data.putSerializable(key_cam, cam);
			// This overwrites the result stored just above, so the dialog's Bundle carries
			// CHK_CONFIRM_OK.
			data.putInt(key_ret, CHK_CONFIRM_OK);
			BaseDialogFragment df = BaseDialogFragment.newInstance(android.R.drawable.ic_menu_info_details, cn.getString(R.string.string_remote_disabled), cn.getString(R.string.string_pls_confirm_remote),
					0, "", cn.getString(android.R.string.ok), false, data);
			df.setTargetFragment(null, 0);
			df.show(((MainActivityQwatchview) cn).getSupportFragmentManager(), df.getClass().getSimpleName());
		} else {
			//それ以外の場合は、ただちに次に進む。
			mListener.onCheckFinish(result, cam, dlg, mode);
		}
	}

	@Override
	protected void onCancelled() {
		// After cancel, AsyncTask runs onCancelled instead of onPostExecute, so the spinner is
		// closed here.
		dlg.dismiss();
	}

	@Override
	public void onCancel(DialogInterface di) {
		// Passing true also interrupts the thread running doInBackground.
		cancel(true);
	}

	/**
	 * Returns null when there is no response or the body is empty; otherwise the XML path depends
	 * on the model.
	 */
	private String getIpcamName(Caminfo cam) {
		Xmldic Dic = new Xmldic();
		NetworkResponse response = new RequestCgi().requestGetIpcamName(cam);
		if (response == null || response.data == null)
			return null;
		
		// The body is decoded with the platform default charset.
		String data = new String(response.data);
		if (data.isEmpty())
			return null;
		
		String layout;
		if (CamModelUtils.isNS310WOrLater(cam)) {
			layout = "SystemInfo/System/ipcamName";
		} else {
			layout = "ipcamName";
		}
		String name = Dic.get(data, layout);
		// Line breaks in the XML value are removed so the name fits on one line.
		return name.replaceAll("[\r\n]", "");
	}
}
