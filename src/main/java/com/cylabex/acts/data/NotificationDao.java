/*
 * Room access to stored push messages: insert a row, or read all rows newest first, with ties
 * broken by the higher id.
 */
package com.cylabex.acts.data;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface NotificationDao {

    @Insert
    void insert(NotificationEntity entity);

    @Query("SELECT * FROM notifications ORDER BY receivedAt DESC, id DESC")
    List<NotificationEntity> getAll();
}
