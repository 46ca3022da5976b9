package jp.wellavio.android.qwatchview.Activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common base of the app's AppCompat screens (action bar, support fragments).
 */
public class BaseActivity extends AppCompatActivity {
}
