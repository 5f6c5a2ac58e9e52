/*
 * A section of an act, or a chapter heading when header is set, loaded from a database row or
 * built on the fly and passed between screens as a Parcelable. The static open methods choose a
 * screen. A link starting with "http" opens in ActivityDialog, any other item opens in the section
 * pager, and a chapter opens its section list. openLocal reads an asset file into a new item and
 * shows its text. equals and hashCode depend on the id alone.
 */
package com.cylabex.acts.data;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.cylabex.acts.activitydialog.ActivityDialog;
import com.cylabex.acts.sectiondetails.ActivitySectionDetails;
import com.cylabex.acts.sectiondetails.ActivitySectionDetailsWithVP;
import com.cylabex.acts.sections.ActivitySections;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * One section of an act (or a chapter heading within the act's list). Its link is a file name in
 * assets/files or a web address; a section without one opens its own text.
 */
public class ContentItem implements Parcelable {

    private int id;
    private int actCode;
    private String chapterCode;
    private String chapter;
    private String title;
    private String text;
    private String link;
    private boolean header;

    public ContentItem() {
    }

    /**
     * The cursor must sit on a row that has every named column; the link comes from the file_name
     * column.
     */
    public static ContentItem fromCursor(Cursor c) {
        ContentItem item = new ContentItem();
        item.id = c.getInt(c.getColumnIndexOrThrow("id"));
        item.actCode = c.getInt(c.getColumnIndexOrThrow("act_code"));
        item.chapterCode = c.getString(c.getColumnIndexOrThrow("chapter_code"));
        item.chapter = c.getString(c.getColumnIndexOrThrow("chapter"));
        item.title = c.getString(c.getColumnIndexOrThrow("title"));
        item.text = c.getString(c.getColumnIndexOrThrow("text"));
        item.link = c.getString(c.getColumnIndexOrThrow("file_name"));
        // Only the value 1 marks a header; 0 and any other number do not.
        item.header = c.getInt(c.getColumnIndexOrThrow("is_header")) == 1;
        return item;
    }

    /**
     * A PDF or other file name and a web address open outside the section screens; a section
     * opens in the pager, which loads the list that the extras name.
     */
    public static void open(Activity activity, ContentItem item, Bundle extras) {
        // A null link, or one without the "http" prefix such as a plain file name, goes to the
        // pager along with the extras.
        if (item.getLink() != null && item.getLink().startsWith("http")) {
            activity.startActivity(ActivityDialog.createIntent(activity, item.getLink()));
        } else {
            activity.startActivity(ActivitySectionDetailsWithVP.createIntent(activity, item, extras));
        }
    }

    public static void open(Activity activity, ContentItem item) {
        // Passes null extras to the pager screen.
        open(activity, item, null);
    }

    public static void open(Activity activity, Chapter chapter, int sectionCode, String title) {
        // A null title falls back to the chapter's own title.
        activity.startActivity(ActivitySections.createIntentWithChapter(activity, chapter, sectionCode,
                title == null ? chapter.getTitle() : title));
    }

    /**
     * The built item keeps id 0, takes the file name as its title and the caller's title as its
     * chapter.
     */
    public static void openLocal(Activity activity, LocalFile file, String title) {
        ContentItem item = new ContentItem();
        item.title = file.getName();
        item.chapter = title;
        try (InputStream in = activity.getAssets().open(file.getPath())) {
            // The \A delimiter matches only at the start of input, so the single token is the
            // whole file. An empty file gives no token, and so the text is empty.
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
            item.text = scanner.hasNext() ? scanner.next() : "";
        } catch (IOException e) {
            // A read failure is shown as the item's text rather than thrown.
            item.text = e.getMessage();
        }
        activity.startActivity(ActivitySectionDetails.createIntent(activity, item));
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getActCode() {
        return actCode;
    }

    public String getChapterCode() {
        return chapterCode;
    }

    public String getChapter() {
        return chapter;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getLink() {
        return link;
    }

    public String getFileName() {
        return link;
    }

    public boolean isHeader() {
        return header;
    }

    @Override
    public boolean equals(Object o) {
        // Two items with the same id are equal whatever their other fields hold; items built by
        // openLocal all share id 0.
        return o instanceof ContentItem && ((ContentItem) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    protected ContentItem(Parcel in) {
        id = in.readInt();
        actCode = in.readInt();
        chapterCode = in.readString();
        chapter = in.readString();
        title = in.readString();
        text = in.readString();
        link = in.readString();
        // header travels as one byte, written as 1 or 0 and read as true for any non-zero value.
        header = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(actCode);
        dest.writeString(chapterCode);
        dest.writeString(chapter);
        dest.writeString(title);
        dest.writeString(text);
        dest.writeString(link);
        dest.writeByte((byte) (header ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ContentItem> CREATOR = new Creator<ContentItem>() {
        @Override
        public ContentItem createFromParcel(Parcel in) {
            return new ContentItem(in);
        }

        @Override
        public ContentItem[] newArray(int size) {
            return new ContentItem[size];
        }
    };
}
