/*
 * One remote feed entry, parsed from JSON or filled through setters, and passed between screens as
 * a Parcelable. Several accessor pairs reach the same field: getItemId and getId read id, getLink
 * and getUrl read url, and getType and getModuleName read moduleName. fromJson never sets the file
 * extension, download date or path; only their setters or a Parcel fill them. The Parcel
 * constructor mirrors writeToParcel field for field.
 */
package com.cylabex.acts.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * One item of a remote feed (news, article, forum post, notification, job...). The module name is
 * also its type, and the link is its url.
 */
public class FeedItem implements Parcelable {

    private long id;
    private String title;
    private String subtitle;
    private String author;
    private String date;
    private String body;
    private String url;
    private String imageUrl;
    private String moduleName;
    private int categoryId;
    private String categoryName;
    /**
     * These four flags start true both for fromJson items and for new FeedItem(); a Parcel carries
     * their current values.
     */
    private boolean shareEnabled = true;
    private boolean showBookmark = true;
    private boolean sectionVisible = true;
    private boolean adEnabled = true;
    private String fileExtension;
    private String downloadDate;
    private String filePath;

    public FeedItem() {
    }

    /**
     * Missing string keys give empty strings and missing numbers give 0, because optString never
     * returns null. subtitle is not read and stays null.
     */
    public static FeedItem fromJson(JSONObject json) {
        FeedItem item = new FeedItem();
        item.id = json.optLong("id");
        item.title = json.optString("title");
        item.author = json.optString("author");
        item.date = json.optString("date");
        item.body = json.optString("body");
        item.url = json.optString("url");
        item.imageUrl = json.optString("image");
        // module_name wins; without it the type value is used, and with neither the name is empty.
        // Example: {"type":"news"} gives moduleName "news".
        item.moduleName = json.optString("module_name", json.optString("type"));
        item.categoryId = json.optInt("category_id");
        item.categoryName = json.optString("category_name");
        return item;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Alias of getId; getItemId and setItemId read and write the same id field.
     */
    public long getItemId() {
        return id;
    }

    public void setItemId(long itemId) {
        this.id = itemId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDate() {
        return date;
    }

    public String getBody() {
        return body;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Reads and writes the same url field as getUrl and setUrl.
     */
    public String getLink() {
        return url;
    }

    public void setLink(String link) {
        this.url = link;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    /**
     * Reads and writes the same moduleName field as getModuleName and setModuleName.
     */
    public String getType() {
        return moduleName;
    }

    public void setType(String type) {
        this.moduleName = type;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * Reads shareEnabled, which starts true unless setShareEnabled or a Parcel changes it.
     */
    public boolean isShareable() {
        return shareEnabled;
    }

    public void setShareEnabled(boolean shareEnabled) {
        this.shareEnabled = shareEnabled;
    }

    public void setShowBookmark(boolean showBookmark) {
        this.showBookmark = showBookmark;
    }

    public void setSectionVisible(boolean sectionVisible) {
        this.sectionVisible = sectionVisible;
    }

    public void setAdEnabled(boolean adEnabled) {
        this.adEnabled = adEnabled;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }

    public String getDownloadDate() {
        return downloadDate;
    }

    public void setDownloadDate(String downloadDate) {
        this.downloadDate = downloadDate;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Must read all 18 values in exactly the order writeToParcel writes them: id, the text fields,
     * the category, the four flag bytes, then the file fields.
     */
    protected FeedItem(Parcel in) {
        id = in.readLong();
        title = in.readString();
        subtitle = in.readString();
        author = in.readString();
        date = in.readString();
        body = in.readString();
        url = in.readString();
        imageUrl = in.readString();
        moduleName = in.readString();
        categoryId = in.readInt();
        categoryName = in.readString();
        // Each flag is one byte written as 1 for true; any non-zero byte reads as true.
        shareEnabled = in.readByte() != 0;
        showBookmark = in.readByte() != 0;
        sectionVisible = in.readByte() != 0;
        adEnabled = in.readByte() != 0;
        fileExtension = in.readString();
        downloadDate = in.readString();
        filePath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(author);
        dest.writeString(date);
        dest.writeString(body);
        dest.writeString(url);
        dest.writeString(imageUrl);
        dest.writeString(moduleName);
        dest.writeInt(categoryId);
        dest.writeString(categoryName);
        dest.writeByte((byte) (shareEnabled ? 1 : 0));
        dest.writeByte((byte) (showBookmark ? 1 : 0));
        dest.writeByte((byte) (sectionVisible ? 1 : 0));
        dest.writeByte((byte) (adEnabled ? 1 : 0));
        dest.writeString(fileExtension);
        dest.writeString(downloadDate);
        dest.writeString(filePath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FeedItem> CREATOR = new Creator<FeedItem>() {
        @Override
        public FeedItem createFromParcel(Parcel in) {
            return new FeedItem(in);
        }

        @Override
        public FeedItem[] newArray(int size) {
            return new FeedItem[size];
        }
    };
}
