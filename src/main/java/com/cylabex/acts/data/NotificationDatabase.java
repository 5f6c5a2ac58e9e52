/*
 * Room database holding only the notifications table, at schema version 1, with its schema not
 * exported.
 */
package com.cylabex.acts.data;

import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database(entities = {NotificationEntity.class}, version = 1, exportSchema = false)
public abstract class NotificationDatabase extends RoomDatabase {

    public abstract NotificationDao notificationDao();
}
