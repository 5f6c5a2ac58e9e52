// Stand-in for Play Core AppUpdateInfo (not served): no update available.
package com.google.android.play.core.appupdate;

public class AppUpdateInfo {
    AppUpdateInfo() {
    }

    public int updateAvailability() {
        return 1;
    }

    public boolean isUpdateTypeAllowed(int appUpdateType) {
        return false;
    }
}
