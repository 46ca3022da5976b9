/*
 * Hides or shows the soft keyboard for a view through the system InputMethodManager; every method
 * does nothing when the context, the manager or the view is null.
 */
package jp.wellavio.android.qwatchview.Common.Utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard.
 */
public class KeyboardUtils {

    public static void hide(Activity activity) {
        if (activity != null) {
            // Hides it for whichever view holds focus; with nothing focused, the two-argument hide
            // gets null and returns without effect.
            hide(activity, activity.getCurrentFocus());
        }
    }

    public static void hide(Context context, View view) {
        InputMethodManager imm = manager(context);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void show(Context context, View view) {
        InputMethodManager imm = manager(context);
        if (imm != null && view != null) {
            // showSoftInput acts on the focused view, so focus is requested before the keyboard is
            // asked for.
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private static InputMethodManager manager(Context context) {
        return context == null ? null : (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
