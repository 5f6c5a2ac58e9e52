/*
 * Carries the member's note for one section, built either from a database cursor row or from a
 * Parcel.
 */
package com.cylabex.acts.data;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The member's note on one section; the title is the section's title.
 */
public class Note implements Parcelable {

    private int sectionId;
    private String title;
    private String text;

    public Note(int sectionId, String title, String text) {
        this.sectionId = sectionId;
        this.title = title;
        this.text = text;
    }

    /**
     * The cursor must already sit on a row; getColumnIndexOrThrow throws IllegalArgumentException
     * if section_id, title or text is missing from the query's columns.
     */
    public static Note fromCursor(Cursor c) {
        return new Note(c.getInt(c.getColumnIndexOrThrow("section_id")),
                c.getString(c.getColumnIndexOrThrow("title")), c.getString(c.getColumnIndexOrThrow("text")));
    }

    public int getSectionId() {
        return sectionId;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    /**
     * Order must match writeToParcel: section id, then title, then text.
     */
    protected Note(Parcel in) {
        sectionId = in.readInt();
        title = in.readString();
        text = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sectionId);
        dest.writeString(title);
        dest.writeString(text);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform uses this to rebuild notes from a Parcel, one at a time or as an array.
     */
    public static final Creator<Note> CREATOR = new Creator<Note>() {
        @Override
        public Note createFromParcel(Parcel in) {
            return new Note(in);
        }

        @Override
        public Note[] newArray(int size) {
            return new Note[size];
        }
    };
}
