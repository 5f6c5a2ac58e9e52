// Stand-in for Play Core AppUpdateManager (not served): always reports no update.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;

/**
 * Play Core asks the store; here getAppUpdateInfo always succeeds locally, and
 * startUpdateFlowForResult never starts a flow and returns false.
 */
public class AppUpdateManager {
    AppUpdateManager() {
    }

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        AppUpdateInfo info = new AppUpdateInfo();
        return new Task<AppUpdateInfo>() {
            @Override
            public Task<AppUpdateInfo> addOnSuccessListener(OnSuccessListener<? super AppUpdateInfo> listener) {
                new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(info));
                return this;
            }
        };
    }

    public boolean startUpdateFlowForResult(AppUpdateInfo info, int appUpdateType, Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        return false;
    }
}
