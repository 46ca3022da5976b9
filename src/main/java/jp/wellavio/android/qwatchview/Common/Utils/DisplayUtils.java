/*
 * Converts between px, dp and sp using the display metrics, sizes text by measuring it with a
 * Paint, and controls the activity window: orientation lock, keep-screen-on, and display size with
 * or without system bars. The methods share no state; each result depends only on the passed
 * Context or Activity and the current configuration.
 */
package jp.wellavio.android.qwatchview.Common.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

import timber.log.Timber;

public class DisplayUtils {


    /***
     * 画面ピクセル密度を考慮してpx→dpに変換する
     *
     * @param -float px: 変換する値(px)
     * @param -Context context
     *
     * @return float :変換後の値(dp)
     */
    public static float convertPx2Dp(Context context, float dp) {
        // Divides by the display density, so with density 3.0 a value of 90 becomes 30.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (dp / scale);
    }

    /***
     * 画面ピクセル密度を考慮してdp→pxに変換する
     *
     * @param -float dp: 変換する値(dp)
     * @param -Context context
     *
     * @return float :変換後の値(px)
     */
    public static float convertDp2Px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Multiplies by the density: 16 at density 2.0 gives 32.
        return (dp * scale);
    }


    /***
     * 画面ピクセル密度を考慮してpx→spに変換する
     *
     * @param -float px: 変換する値(px)
     * @param -Context context
     *
     * @return float :変換後の値(sp)
     */
    public static float convertPx2Sp(Context context, float sp) {
        // scaledDensity also includes the user's font scale, so sp results change with the system
        // text size setting while dp results do not.
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (sp / scale);
    }

    /***
     * 画面ピクセル密度を考慮してsp→pxに変換する
     *
     * @param -float sp: 変換する値(sp)
     * @param -Context context
     *
     * @return float :変換後の値(px)
     */
    public static float convertSp2Px(Context context, float dp) {
        // Reverses convertPx2Sp: with scaledDensity 2.0, 14 gives 28.
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (dp * scale);
    }

    /***
     * maxWidthで指定したピクセルの文字数を超えないような、適切なフォントサイズを取得する
     *
     * @param -float maxWidth:最大の文字数(px)
     * @param -String text:対象文字列
     * @param -float textSize:FontSize初期値(px)
     * @param -float textMinSize:FontSize最小値(px)
     *
     * @return float :適切のフォントサイズ(px)
     */
    public static float getAdjustTextSize(float maxWidth, String text, float textSize, float textMinSize) {
        // A fresh Paint is used, so widths are measured with its default typeface rather than any
        // view's font.
        Paint paint = new Paint();
        // 改行, 最長の文字列を取得する.
        String[] split = text.split("\n");
        String maxLengthText = "";
        // The longest line by character count is chosen, and on a tie the later one wins because
        // of >=. A line with more narrow characters can be picked over a shorter but wider one.
        for (String s : split) {
            if (s.length() >= maxLengthText.length())
                maxLengthText = s;
        }
        // この最長の文字列で判断
        paint.setTextSize(textSize);
        // Steps down one pixel at a time while the longest line is at least maxWidth wide. With
        // textSize 20 and min 12, if the line fits at 17 the loop exits and 17 is returned. The
        // check comes after the decrement, so the result can end just below the minimum: 12.5 with
        // min 12 returns 11.5.
        while (maxWidth <= paint.measureText(maxLengthText)) {
            --textSize;
            paint.setTextSize(textSize);
            // 最小値に達したらループを抜ける
            if (textSize <= textMinSize) {
                break;
            }
        }
        return textSize;
    }

    /***
     * text内の文字列のピクセル値を取得する.
     *
     * @param -float textSize:FontSize(px)
     * @param -String text:対象文字列
     *
     * @return float :文字列の幅(px)
     */
    public static float measureText(float textSize, String text) {
        // Null text measures as 0 instead of throwing.
        if (text == null)
            return 0;
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        return paint.measureText(text);
    }

    /***
     * 画面の向きを縦向きに固定する、または固定を解除する
     *
     * @param -Activity activity: コンポーネントを配置してるActivity
     * @param -boolean isLandscape: trueで縦向き(センサー)に固定、falseで解除
     *
     */
    public static void lockOrientation(Activity activity, boolean isLandscape) {
        // Despite the parameter name, true locks to sensor portrait (either portrait direction),
        // and false hands orientation back to the system.
        if (isLandscape) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }


    /***
     * 画面の自動サスペンドを解除する
     *
     * @param -Activity activity: コンポーネントを配置してるActivity
     * @param -boolean isDisable: 自動サスペンド解除するかフラグ
     *
     */
    public static void setDisableScreenAutoPowerOFF(Activity activity, boolean isDisable) {
        // A missing activity or window makes the call a no-op.
        if (activity == null || activity.getWindow() == null) {
            return;
        }

        if (isDisable) {
            // The flag holds while this window is shown, so calling with false is needed to let
            // the screen sleep again.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        Timber.d("setDisableScreenAutoPowerOFF" + isDisable);
    }


    /***
     * ディスプレイサイズを取得する
     *
     * @param -Activity activity: コンポーネントを配置してるActivity
     * @param -boolean isRealDisp: どちらの場合もgetSizeで取得する
     *
     */
    public static Point GetDspSize(Activity activity, boolean isRealDisp) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point sizePoint = new Point();
        // Both branches call getSize, so isRealDisp does not change the result; GetRealDspSize
        // gives the full size.
        if (isRealDisp)
            display.getSize(sizePoint);
        else
            display.getSize(sizePoint);
        return sizePoint;
    }

    /***
     * ナビゲーションバーを含む実際のディスプレイサイズを取得する
     *
     * @param -Activity activity: コンポーネントを配置してるActivity
     *
     */
    public static Point GetRealDspSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point sizePoint = new Point();
        // API 17 and later have getRealSize; older versions call getRawWidth and getRawHeight by
        // reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(sizePoint);
        } else {
            try {
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                sizePoint.set(
                        (Integer) mGetRawW.invoke(display),
                        (Integer) mGetRawH.invoke(display));
            } catch (Exception e) {
                // If reflection fails, the warning is logged and the point stays at 0 by 0, so
                // callers should treat a zero size as unknown.
                Timber.w(e);
            }
        }
        return sizePoint;
    }
}
