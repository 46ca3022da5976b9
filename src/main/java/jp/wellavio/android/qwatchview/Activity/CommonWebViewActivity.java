/*
 * Shows one web page in a WebView, set up by the launching Intent's extras, either as a
 * dialog-style screen or as a full screen with the title in the action bar. The WebViewClient
 * shows the progress bar while a page loads and hides it when loading finishes or fails. It
 * answers HTTP auth with the WebView's stored credentials, falling back to the extras. When the
 * external browser flag is set, it hands links other than the start URL to another app. Back walks
 * WebView history before leaving, and finish repeats the fade transitions in dialog mode.
 */
package jp.wellavio.android.qwatchview.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;

import jp.wellavio.android.qwatchview.Common.Utils.Utils;
import jp.wellavio.android.qwatchview.R;

import timber.log.Timber;

public class CommonWebViewActivity extends BaseActivity {
	/**
	 * Callers put values under these names; onCreate reads each one once.
	 */
	public static final String KEY_URL="KEY_URL";
	public static final String KEY_TITLE="KEY_TITLE";
	public static final String KEY_BTN_CAPTION="KEY_BTN_CAPTION";
	public static final String KEY_MODE_DIALOG="KEY_MODE_DIALOG";
	public static final String KEY_EX_BROWSER="KEY_EX_BROWSER";
	public static final String KEY_CAN_ZOOM="KEY_CAN_ZOOM";
	public static final String KEY_USERNAME="KEY_USERNAME";
	public static final String KEY_PASSWORD="KEY_PASSWORD";
	public static final String KEY_CACHE_ENABLED="KEY_CACHE_ENABLED";

	public static final String TAG = "CommonWebViewActivity";

	/**
	 * Copies of the extras, set in onCreate and read later by the WebView callbacks and by finish.
	 */
	String mUrl;
	String mTitle;
	String mBtnCaption;
	boolean mDialogMode;
	boolean mUseExBrowser;
	boolean mCanZoom;
	String mUserName;
	String mPassword;
	boolean mCacheEnabled;

	private RelativeLayout layout;
	private Button btnClose;
	private WebView wv;
	private ProgressBar progressBar;
	/** 0.オーバーライド */
	@Override
	protected void onCreate(Bundle aBundle) {
		super.onCreate(aBundle);
		setContentView(R.layout.activity_common_webview);
		// Extras are read on every creation, including recreation. Defaults: zoom and cache on,
		// dialog mode and external browser off.
		{
			Intent it = getIntent();
			mUrl = it.getStringExtra(KEY_URL);
			mTitle = it.getStringExtra(KEY_TITLE);
			mBtnCaption = it.getStringExtra(KEY_BTN_CAPTION);
			mDialogMode = it.getBooleanExtra(KEY_MODE_DIALOG,false);
			mUseExBrowser = it.getBooleanExtra(KEY_EX_BROWSER,false);
			mCanZoom = it.getBooleanExtra(KEY_CAN_ZOOM,true);
			mUserName = it.getStringExtra(KEY_USERNAME);
			mPassword = it.getStringExtra(KEY_PASSWORD);
			mCacheEnabled = it.getBooleanExtra(KEY_CACHE_ENABLED,true);
		}
		if(mDialogMode){
			// In dialog mode the activity fades in; finish applies the same pair of animations
			// when it closes.
			overridePendingTransition(R.anim.activity_open_enter_fade, R.anim.activity_close_exit_fade);
		}
		layout = (RelativeLayout)findViewById(R.id.layout);
		btnClose = (Button)findViewById(R.id.close_button);
		wv = (WebView)findViewById(R.id.webView1);
		progressBar = (ProgressBar)findViewById(R.id.progressBar);

		//アクションバー
		ActionBar ab = getSupportActionBar();
		//ダイアログモードでの制御
		if(mDialogMode){
			//ボタン表示
			if(mBtnCaption!=null && !mBtnCaption.isEmpty()){
				// With a null or empty caption the button keeps the text it has from the layout.
				btnClose.setText(mBtnCaption);
			}
			//ボタン設定
			btnClose.setOnClickListener(v -> {
				finish();
			});
			//アクション非表示
			ab.hide();
		}else{
			//マージン無し
			((ViewGroup.MarginLayoutParams) layout.getLayoutParams()).setMargins(0, 0, 0, 0);
			//閉じるボタン非表示
			btnClose.setVisibility(View.GONE);
			//タイトル設定
			ab.setTitle(mTitle);
			//ホームボタン
			ab.setDisplayHomeAsUpEnabled(true);
		}
		//ＷｅｂＶｉｅｗ
		wv.setWebViewClient(new WebViewClient(){
			@SuppressWarnings("deprecation")
			@Override
			public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
				Timber.d("onReceivedHttpAuthRequest host:"+host +", realm:"+realm);
				// When the handler reports that stored credentials should not be used, the request
				// is cancelled rather than answered.
				if (!handler.useHttpAuthUsernamePassword()) {
					handler.cancel();
					return;
				}
				// The extras are the fallback; a pair stored in the WebView for this host and
				// realm replaces them.
				String username = mUserName;
				String password = mPassword;
		        if (handler.useHttpAuthUsernamePassword() && view != null) {
		            // The port is stripped before lookup, so "example.com:8080" is looked up as
		            // "example.com"; the stored pair is used only when exactly two entries come
		            // back.
		            String[] up = view.getHttpAuthUsernamePassword(host.split(":")[0], realm);
		            if (up != null && up.length == 2) {
		                username = up[0];
		                password = up[1];
		            }
		        }
		        handler.proceed(username, password);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				//ＷｅｂＶｉｅｗ以外を使う場合
				if(mUseExBrowser && !mUrl.equals(url)){
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
					view.stopLoading();
					// Returning true stops the WebView from loading the URL itself.
					return true;
				}
				// Any other URL, including the start URL, loads inside the WebView.
				return false;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Shown at every page start and hidden again on finish or error, so it tracks the
				// current load.
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				progressBar.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				progressBar.setVisibility(View.INVISIBLE);
				if (wv != null) {
					Utils.showToast(CommonWebViewActivity.this, "読み込みに失敗しました");
				}
			}
		});
		wv.setWebChromeClient(new WebChromeClient());
		WebSettings ws = wv.getSettings();
		// JavaScript is on for every page this screen loads.
		ws.setJavaScriptEnabled(true);
		//コンテンツの表示サイズに応じて自動的に表示（webview）
		ws.setLoadWithOverviewMode(true);
		// Together with overview mode, wide pages are zoomed out to fit the screen width.
		ws.setUseWideViewPort(true);
		//指スライドで拡大縮小
		ws.setBuiltInZoomControls(mCanZoom);
		// Pinch zoom follows the zoom extra, while the on-screen zoom buttons stay hidden either
		// way.
		ws.setDisplayZoomControls(false);

		if(!mCacheEnabled) {
			// The WebView cache is shared by the whole app, so this also drops cached files other
			// WebViews would use.
			wv.clearCache(true);
		}
		//最後にURL表示
		wv.loadUrl(mUrl);
	}

	/** メニュー選択ハンドル */
	@Override
	public boolean onOptionsItemSelected(MenuItem aItem){
		// The up button is enabled only outside dialog mode, and it closes the screen.
		switch (aItem.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(aItem);
		}
	}

	/** キー押下処理 */
	@Override
    public boolean onKeyDown(int aKeyCode, KeyEvent aEvent) {
		// Back steps through page history first; only when there is no earlier page does the
		// activity handle the key.
		if ((aKeyCode == KeyEvent.KEYCODE_BACK) && (wv != null) && (wv.canGoBack())) {
			wv.goBack();
			return true;
		}
		return super.onKeyDown(aKeyCode, aEvent);
	}
	@Override
	public void finish(){
		super.finish();
		// Called after super.finish so that the fade applies to the closing transition.
		if(mDialogMode){
			overridePendingTransition(R.anim.activity_open_enter_fade, R.anim.activity_close_exit_fade);
		}
	}
}
