package jp.wellavio.android.wificonnect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Shows how to read the camera's QR code, then opens the reader (the BX-RL3 wizard when the
 * "BX-RL3" extra is set) and hands its result (ActivityResultKey 1, 3 or 4) back to the caller.
 */
public class CaptureGuidanceActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture_guidance);
		findViewById(R.id.btnNext).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		boolean bxrl3 = getIntent().getBooleanExtra("BX-RL3", false);
		Intent next = new Intent(this, bxrl3 ? RL3WizardActivity.class : QRCodeCaptureActivity.class);
		next.putExtra("BX-RL3", bxrl3);
		startActivityForResult(next, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (intent != null) {
			int nResult = intent.getIntExtra(Consts.ActivityResultKey, 0);
			if (nResult == Consts.ResultAppQuit || nResult == Consts.ResultWrongFormatAppQuit
					|| nResult == Consts.ResultInitCamFailAppQuit) {
				setResult(RESULT_OK, new Intent(intent));
				finish();
				return;
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}
}
