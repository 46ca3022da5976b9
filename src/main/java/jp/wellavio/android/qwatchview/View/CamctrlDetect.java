/*
 * Callback that CamctrlDetectLayout calls with the point where a touch was lifted.
 */
package jp.wellavio.android.qwatchview.View;

public interface CamctrlDetect {
    void TouchDetect(int x, int y);
}
