/*
 * Shows a help manual page in a WebView, chosen by the "aTag" extra. On a fresh start it clears
 * the WebView cache and checks the network. When offline it shows an error dialog; otherwise
 * HelpPageManager resolves the tag to a URL through a listener, and the page loads on the UI
 * thread. Load errors show the same dialog, and its positive button closes the screen. The back
 * key steps through WebView history before leaving.
 */
package jp.wellavio.android.qwatchview.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;

import jp.wellavio.android.qwatchview.Common.HelpPageManager;
import jp.wellavio.android.qwatchview.Common.Utils.NetworkUtils;
import jp.wellavio.android.qwatchview.Common.Utils.Utils;
import jp.wellavio.android.qwatchview.Fragment.dialog.BaseDialogFragment;
import jp.wellavio.android.qwatchview.R;

import timber.log.Timber;

public class HelpPageActivity extends BaseActivity implements
		BaseDialogFragment.BaseDialogFragmentListener {

	public static final String TAG = "HelpPageActivity";

	private final int CACHE_MAX_SIZE = 100*1024;
	/**
	 * Holds the latest URL, set when the manager answers and again each time a page finishes.
	 */
	String mURL=null;
	private WebView mWebView;
	private ProgressBar mProgressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_page);

		ActionBar ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setTitle(R.string.string_manual_title);

		mWebView = (WebView)findViewById(R.id.helpweb);
		mProgressBar = (ProgressBar)findViewById(R.id.progressBar);
		// Stays visible until a page finishes or an error dialog is shown.
		mProgressBar.setVisibility(View.VISIBLE);

		if(savedInstanceState==null){
			// Only on first creation, so recreating the activity keeps cached pages.
			mWebView.clearCache(true);
		}

		// When offline no lookup is made; only the error dialog is shown.
		if (!NetworkUtils.isNetworkConnected(this)) {
			showErrorDlg();
		}else{
			if(mURL==null){
				Intent intent = getIntent();
				// The tag goes to HelpPageManager, which reports the URL or a failure through this
				// listener.
				String aTagName=intent.getStringExtra("aTag");
				HelpPageManager hm = new HelpPageManager(this);
				hm.getAnchorByATag(aTagName, new HelpPageManager.GetGuidanceUrlListener() {

					@Override
					public void onResponse(String url) {
						mURL=url;
						// The WebView must be touched on the UI thread, so the load is run through
						// runOnUiThread.
						runOnUiThread(() ->{
							LoadManualPage(mURL);
						});
					}

					@Override
					public void onErrorResponse() {
						// A failed lookup shows the same dialog as having no network.
						HelpPageActivity.this.showErrorDlg();
					}
				});
			}else{
				LoadManualPage(mURL);
			}

		}
	}


	private void showErrorDlg() {
		Utils.errorDlg(HelpPageActivity.this,
				"", getString(R.string.string_internet_notconnect),
				TAG);
		// Done through runOnUiThread because this method is also called from the manager's error
		// callback.
		runOnUiThread(() -> {
            mProgressBar.setVisibility(View.INVISIBLE);
        });
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem aItem) {
		switch (aItem.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(aItem);
		}
	}

	private void LoadManualPage(String URL) {

		/* ここからwebviewの設定 */
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// The cache mode set above serves cached copies when present, so the clear in onCreate
		// decides whether a fresh copy is fetched.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.setBackgroundColor(Color.WHITE);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setDisplayZoomControls(false);
		mWebView.setWebViewClient(new WebViewClient() {
			// Returning false keeps every link inside this WebView.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// タッチによるリンク遷移でwebviewから離れる場合は次の処理で遷移をブロックする
				return false;
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {

				//webview読み込み開始
				mProgressBar.setVisibility(View.VISIBLE);
				mProgressBar.setIndeterminate(true);
			}

			public void onPageFinished(WebView view, String url) {

				//webview読み込み完了
	            mProgressBar.setVisibility(View.INVISIBLE);

				// Records the page that actually finished, which may differ from the one first
				// requested after link taps.
				mURL=url;
				Timber.d("URL:"+mURL);

            }
		    @Override
		    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		        Timber.d("onReceivedError errorCode:"+errorCode + " description:" + description + " failingUrl:" + failingUrl);
		        // Every reported error shows the network dialog and hides the progress bar.
		        showErrorDlg();
		    }
		});
		mWebView.loadUrl(URL);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the previous help page while history exists.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDialogNegativeClick(int dialogId, View view, Bundle args) {

	}

	@Override
	public void onDialogPositiveClick(int dialogId, View view, Bundle args) {
		// The dialog's positive choice closes the help screen.
		finish();
	}

}
