/*
 * Shows a help page in a WebView. On a fresh start with a network, HelpPageManager is asked for
 * the page URL using the "aTag" extra, and onResponse loads it. After recreation, the URL saved in
 * instance state is loaded directly with no server request. mURL follows the last page that
 * finished loading, so a rotation reopens the page the user had reached. Without a network, a
 * BaseDialogFragment is shown and its OK button finishes the activity.
 */
package jp.wellavio.android.wificonnect.help;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import jp.wellavio.android.wificonnect.R;

public class HelpPageActivity extends AppCompatActivity implements BaseDialogFragment.BaseDialogFragmentListener ,HelpPageManager.GetGuidanceUrlListener {

	private WebView mWebView;
	private ProgressBar mProgressBar;
	/**
	 * 100 * 1024 = 102400 bytes of app cache.
	 */
	private final int CACHE_MAX_SIZE = 100 * 1024;
	private String mURL = null;					// HelpページのURL

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_help_page);

		// ツールバー設定
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(R.string.string_manual_title);

		mWebView = (WebView) findViewById(R.id.helpweb);
		// ロード用プログレスバーのインスタンス取得
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		mProgressBar.setVisibility(View.VISIBLE);

		if (savedInstanceState != null) {
			mURL = savedInstanceState.getString(URL_KEY);				// 復元
		} else {
			// The cache is cleared only on a fresh start, so a recreated activity can still reload
			// from cache.
			mWebView.clearCache(true);									// Webviewのキャッシュクリア
		}

		if( getNetworkInfo() ) {
			// ネットワーク接続
			if (mURL == null)	{
				// URLが未取得の場合はサーバから取得
				HelpPageManager helpPageManager = new HelpPageManager(this);
				helpPageManager.getHelpPage(getIntent().getStringExtra("aTag"));
			}
			else {
				// サーバアクセスを行わず、再描画時に利用
				LoadManualPage(mURL);
			}
		} else {
			// ネットワーク未接続アラート
			BaseDialogFragment baseDialogFragment;
			// The empty title hides the title and icon. true lets both the back key and an outside
			// touch dismiss the dialog.
			baseDialogFragment = BaseDialogFragment.newInstance(
					0,
					"",
					getString(R.string.string_internet_notconnect),
					0, "OK", "", true
			);
			// With no target fragment, BaseDialogFragment.onAttach uses this activity as its
			// listener.
			baseDialogFragment.setTargetFragment(null, 0);
			baseDialogFragment.show(getSupportFragmentManager(), baseDialogFragment.getClass().getSimpleName());
			mProgressBar.setVisibility(View.INVISIBLE);
		}
	}

	// 再描画時に呼び出される
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putString(URL_KEY, mURL);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * ネットワーク接続状態会をチェック
	 * @return boolean true：接続中、false：未接続
	 *
	 */
	private boolean getNetworkInfo() {
		ConnectivityManager conMgr =
				(ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
		if (activeNetwork != null) {
			return activeNetwork.isConnected();
		}
		return false;
	}

	/**
	 * WebViewに対象urlを読み込む
	 * @param url String HelpページのURL
	 *
	 */
	private void LoadManualPage(String url) {
		// キャッシュ設定
		mWebView.getSettings().setAppCacheEnabled(true);
		mWebView.getSettings().setAppCacheMaxSize(CACHE_MAX_SIZE);
		// A cached copy is used even if expired; the network is hit only when nothing is cached.
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		mWebView.getSettings().setAppCachePath("/ManualPage/");

		// HTMLオプション設定
		mWebView.getSettings().setJavaScriptEnabled(true);			// スクリプト有効
		mWebView.getSettings().setLoadWithOverviewMode(true);		// 表示が大きい時は全体をロード
		mWebView.getSettings().setUseWideViewPort(true);			// 広い表示エリアを使う

		// 背景色
		mWebView.setBackgroundColor(Color.WHITE);

		// WebViewClientをセットする
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Page開始時にプログレスバーを表示
				mProgressBar.setVisibility(View.VISIBLE);
				mProgressBar.setIndeterminate(true);
			}

			// Storing the finished URL, including redirects and followed links, is what
			// onSaveInstanceState keeps across recreation.
			@Override
			public void onPageFinished(WebView view, String url) {
				// Pageロード完了時にプログレスバー非表示
				mProgressBar.setVisibility(View.INVISIBLE);

				// ロードしたページのURLを保存
				mURL = url;
				Log.e("test", "URL:" + mURL);
			}
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				//エラー発生時に呼ばれるコールバック
				Log.d("test", "onReceivedError"
						+ " errorCode:" + errorCode
						+ " description:" + description
						+ " failingUrl:" + failingUrl);
			}

			// Returning false keeps every link inside this WebView instead of an external browser.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// URL移動はWebView内で行う
				return false;
			}
		});

		// AndroidCacheを見に行って、なかったらHTTPアクセス
		mWebView.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 「戻る」押下時
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			// WebViewの履歴を１つ戻る
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDialogPositiveClick(int requestCode, View view, Bundle args) {
		// The only dialog shown here is the no-network alert, so OK closes the screen.
		finish();
	}

	@Override
	public void onDialogNegativeClick(int requestCode, View view, Bundle args) {
		// ネットワークエラー
	}

	@Override
	public void onResponse(final String aURL) {
		// The WebView must be touched on the UI thread, so loading is posted there and reads mURL
		// when it runs.
		mURL = aURL;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				LoadManualPage(mURL);
			}
		});
	}

	/**
	 * Nothing hides the progress bar here, so it stays visible after a failed URL lookup.
	 */
	@Override
	public void onErrorResponse() {
		// 特にエラーダイアログは出さない
	}

	private final static String URL_KEY = "URL_KEY";
}
