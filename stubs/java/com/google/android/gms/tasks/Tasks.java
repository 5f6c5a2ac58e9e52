// Stand-in for Google Play services Tasks (not served): makes completed tasks whose listeners run on the main thread.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Unlike Play services, the Activity passed to the listener methods is ignored, so listeners are
 * not removed when that activity stops.
 */
public final class Tasks {
    private Tasks() {
    }

    public static <T> Task<T> forResult(T result) {
        return new Task<T>() {
            @Override
            public boolean isSuccessful() {
                return true;
            }

            @Override
            public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
                new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
                return this;
            }

            @Override
            public Task<T> addOnSuccessListener(Activity activity, OnSuccessListener<? super T> listener) {
                new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(result));
                return this;
            }
        };
    }
}
