// Stand-in for RateThisApp (not served): counts launches and days since install and asks for a rating.
package com.kobakei.ratethisapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Unlike the library, nothing opens the store: Rate now only opts out and notifies the callback.
 */
public class RateThisApp {
    private static final String PREFS = "RateThisApp";
    private static final String KEY_INSTALL_DATE = "install_date";
    private static final String KEY_LAUNCH_TIMES = "launch_times";
    private static final String KEY_OPT_OUT = "opt_out";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private static Config config = new Config(7, 10);
    private static Callback callback;

    private RateThisApp() {
    }

    public static void init(Config config) {
        RateThisApp.config = config;
    }

    public static void setCallback(Callback callback) {
        RateThisApp.callback = callback;
    }

    public static void onStart(Context context) {
        SharedPreferences prefs = prefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.contains(KEY_INSTALL_DATE)) {
            editor.putLong(KEY_INSTALL_DATE, System.currentTimeMillis());
        }
        editor.putInt(KEY_LAUNCH_TIMES, prefs.getInt(KEY_LAUNCH_TIMES, 0) + 1);
        editor.apply();
    }

    public static boolean showRateDialogIfNeeded(Context context) {
        SharedPreferences prefs = prefs(context);
        if (prefs.getBoolean(KEY_OPT_OUT, false)) {
            return false;
        }
        long installDate = prefs.getLong(KEY_INSTALL_DATE, System.currentTimeMillis());
        long days = (System.currentTimeMillis() - installDate) / DAY_MILLIS;
        if (days < config.criteriaInstallDays || prefs.getInt(KEY_LAUNCH_TIMES, 0) < config.criteriaLaunchTimes) {
            return false;
        }
        showRateDialog(context);
        return true;
    }

    public static void stopRateDialog(Context context) {
        prefs(context).edit().putBoolean(KEY_OPT_OUT, true).apply();
    }

    private static void showRateDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(text(context, config.titleId, "Rate this app"))
                .setMessage(text(context, config.messageId,
                        "If you enjoy this app, would you mind taking a moment to rate it? Thanks for your support!"))
                .setPositiveButton(text(context, config.yesButtonId, "Rate now"), (dialog, which) -> {
                    stopRateDialog(context);
                    if (callback != null) {
                        callback.onYesClicked();
                    }
                })
                .setNegativeButton(text(context, config.noButtonId, "No, thanks"), (dialog, which) -> {
                    if (callback != null) {
                        callback.onNoClicked();
                    }
                })
                .setNeutralButton(text(context, config.cancelButtonId, "Later"), (dialog, which) -> {
                    restartCounters(context);
                    if (callback != null) {
                        callback.onCancelClicked();
                    }
                })
                .setOnCancelListener(dialog -> {
                    restartCounters(context);
                    if (callback != null) {
                        callback.onCancelClicked();
                    }
                })
                .show();
    }

    private static void restartCounters(Context context) {
        prefs(context).edit()
                .putLong(KEY_INSTALL_DATE, System.currentTimeMillis())
                .putInt(KEY_LAUNCH_TIMES, 0)
                .apply();
    }

    private static String text(Context context, int resId, String fallback) {
        return resId == 0 ? fallback : context.getString(resId);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static class Config {
        private final int criteriaInstallDays;
        private final int criteriaLaunchTimes;
        private int titleId;
        private int messageId;
        private int yesButtonId;
        private int noButtonId;
        private int cancelButtonId;

        public Config(int criteriaInstallDays, int criteriaLaunchTimes) {
            this.criteriaInstallDays = criteriaInstallDays;
            this.criteriaLaunchTimes = criteriaLaunchTimes;
        }

        public void setTitle(int stringId) {
            titleId = stringId;
        }

        public void setMessage(int stringId) {
            messageId = stringId;
        }

        public void setYesButtonText(int stringId) {
            yesButtonId = stringId;
        }

        public void setNoButtonText(int stringId) {
            noButtonId = stringId;
        }

        public void setCancelButtonText(int stringId) {
            cancelButtonId = stringId;
        }
    }

    public interface Callback {
        void onYesClicked();

        void onNoClicked();

        void onCancelClicked();
    }
}
