/*
 * Owns one java.util.Timer per instance and schedules the given task on it at construction, first
 * after delay and then every period milliseconds. isFixed picks fixed-rate over fixed-delay
 * scheduling. cancel stops the timer, purges queued tasks and drops it, so repeated calls are
 * harmless.
 */
package jp.wellavio.android.qwatchview.Task.base;

import java.util.Timer;

public class TimerTaskManager<T extends CallbackTimerTask> {
    private Timer timer;
    private boolean isCanceled = false;

    public TimerTaskManager(int delay, int period, T task, boolean isFixed) {
        this(delay, period, task, isFixed, false);
    }

    public TimerTaskManager(int delay, int period, T task, boolean isFixed, boolean isDaemon){
        timer = new Timer(isDaemon);
        if(isFixed){
            timer.scheduleAtFixedRate(task, delay, period);
        } else {
            timer.schedule(task, delay, period);
        }
    }

    public TimerTaskManager(int delay, int period, T task){
        this(delay, period, task, false);
    }

    public void cancel() {
        isCanceled = true;
        if(timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }
}
