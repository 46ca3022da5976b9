// Stand-in for play-services-tasks' Task (finished tasks only); listeners run on the main looper.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Task<T> {
    private final T result;
    private final Exception exception;

    Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isComplete() {
        return true;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public T getResult() {
        if (exception != null) throw new IllegalStateException("Task failed", exception);
        return result;
    }

    public Exception getException() {
        return exception;
    }

    /** Calls the listener on success, unless the activity has been destroyed by then. */
    public Task<T> addOnSuccessListener(Activity activity, OnSuccessListener<? super T> listener) {
        return post(() -> {
            if (isSuccessful() && !activity.isDestroyed()) listener.onSuccess(result);
        });
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        return post(() -> listener.onComplete(this));
    }

    private Task<T> post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
        return this;
    }
}
