/*
 * Callback pair that CallbackTimerTask invokes on its handler's thread, keyed by the task's id.
 */
package jp.wellavio.android.qwatchview.Task.base;

public interface TimerTaskListener<T> {
    void onError(T id);
    void onReceive(T id, int result);
}
