/*
 * Shows a setup guide page in a WebView, hidden behind a progress bar while each page loads, with
 * a Next button that opens QRCodeCaptureActivity with the BX-RL3 extra set. When the scanner
 * returns ActivityResultKey 1, 3 or 4, its result intent is passed on to this activity's caller
 * and the guide closes. Any other return leaves the guide open.
 */
package jp.wellavio.android.wificonnect;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

public class RL3WizardActivity extends Activity implements View.OnClickListener {
	private WebView wvWizard;
	private Button btnNext;
	private ProgressBar pg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rl3_wizard);

		ActionBar actionBar = getActionBar();
		if(actionBar != null){
			actionBar.setTitle("BX-RL3設置ガイダンス");
		}
		wvWizard = (WebView) findViewById(R.id.wizard);
		btnNext = (Button)findViewById(R.id.btnNext);
		pg = (ProgressBar)findViewById(R.id.progressBar);
		pg.setVisibility(View.INVISIBLE);
		wvWizard.setVisibility(View.GONE);

		btnNext.setOnClickListener(this);
		btnNext.setText(btnNext.getText() + " ＞");

		// Returning false keeps link navigation inside the WebView, and the page callbacks swap
		// the progress bar and the page so only finished pages are shown.
		wvWizard.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				pg.setVisibility(View.VISIBLE);
				wvWizard.setVisibility(View.GONE);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				pg.setVisibility(View.GONE);
				wvWizard.setVisibility(View.VISIBLE);
				super.onPageFinished(view, url);
			}
		});
		//Web viewの表示設定
		wvWizard.getSettings().setJavaScriptEnabled(true);
		wvWizard.getSettings().setUseWideViewPort(true);
		wvWizard.getSettings().setLoadWithOverviewMode(true);
		wvWizard.loadUrl("https://guide.example/BXRL3/guide.html");
	}

	@Override
	protected void onResume() {
		// 画面の向きを縦(センサー)に設定
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btnNext:
			Intent qr = new Intent(this, QRCodeCaptureActivity.class);
			qr.putExtra("BX-RL3", true);
			// Request code 0 is not checked on return; only the ActivityResultKey extra decides
			// what happens.
			this.startActivityForResult(qr, 0);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent intent) {
		if(intent != null)
		{
			int nResult = intent.getIntExtra("ActivityResultKey", 0);
			if(nResult == 1 ||
				nResult == 3 ||
				nResult == 4)
			{
				// A copy of the scanner's intent carries its extras upward with RESULT_OK,
				// whatever resultCode the scanner used.
				setResult(RESULT_OK, new Intent(intent));
				finish();
				return;
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

}
