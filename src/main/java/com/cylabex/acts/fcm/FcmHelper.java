/*
 * Registers the app's five notification channels at construction time; each row of CHANNELS holds
 * an id and the name shown in system settings.
 */
package com.cylabex.acts.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * Creates the notification channels that FCMService posts to.
 */
public class FcmHelper {

    private static final String[][] CHANNELS = {
            {"com.cylabex.acts.fcm.notifications", "Notifications"},
            {"com.cylabex.acts.fcm.ITA", "Income Tax Act"},
            {"com.cylabex.acts.fcm.alert", "Alerts"},
            {"com.cylabex.acts.fcm.section_of_the_day", "Section of the day"},
            {"com.cylabex.acts.fcm.misc", "Miscellaneous"}};

    public FcmHelper(Context context) {
        // Channels exist only from Android 8.0 (API 26); on older versions nothing is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            for (String[] channel : CHANNELS) {
                // Creating a channel whose id already exists does not reset the user's settings
                // for it.
                manager.createNotificationChannel(new NotificationChannel(channel[0], channel[1], NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
    }
}
