/*
 * Base for timer tasks that hand their outcome to a listener on the Handler's thread. Subclasses
 * call an onReceive overload from the timer thread, and the posted runnable sends success to
 * onReceive(id, result) and failure to onError(id).
 */
package jp.wellavio.android.qwatchview.Task.base;

import android.os.Handler;

import java.util.TimerTask;

public abstract class CallbackTimerTask<T> extends TimerTask {
    private TimerTaskListener<T> listener;
    private Handler handler;
    private T id;

    public CallbackTimerTask(TimerTaskListener listener, Handler handler, T id){
        this.listener = listener;
        this.handler = handler;
        this.id = id;
    }

    protected void onReceive(final boolean success, final int result){
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Checked inside the posted runnable, so a null listener silently drops the
                // outcome.
                if(listener == null) { return; }
                if(success) {
                    listener.onReceive(id, result);
                } else {
                    listener.onError(id);
                }
            }
        });
    }

    protected void onReceive(final boolean success){
        onReceive(success, 0);
    }
    protected void onReceive(){
        onReceive(true);
    }
}
