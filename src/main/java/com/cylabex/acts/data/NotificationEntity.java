/*
 * Room maps each field to a column of the notifications table through these getters and setters.
 * Rows are written with NotificationDao.insert and read back newest first.
 */
package com.cylabex.acts.data;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A push message as it arrived, kept for the notification history.
 */
@Entity(tableName = "notifications")
public class NotificationEntity {

    /**
     * Left at 0, the id is assigned by Room when the row is inserted.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    private String type;
    private String title;
    private String message;
    private String link;
    private String itemId;
    private String moduleName;
    private String imageUrl;
    /**
     * Milliseconds since the epoch, set when the object is created. Room overwrites it through
     * setReceivedAt when it loads a row, so an entity read back keeps its stored time. getAll
     * sorts on this column.
     */
    private long receivedAt = System.currentTimeMillis();

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public long getReceivedAt() {
        return receivedAt;
    }

    public void setReceivedAt(long receivedAt) {
        this.receivedAt = receivedAt;
    }
}
