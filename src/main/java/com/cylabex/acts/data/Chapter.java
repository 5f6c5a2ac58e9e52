/*
 * A chapter of an act, read from a database row or passed between screens as a Parcelable.
 * fromCursor reads the cursor's current row by column name. The Parcel constructor reads the
 * fields back in the order writeToParcel wrote them.
 */
package com.cylabex.acts.data;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A chapter of an act; its title is also its name.
 */
public class Chapter implements Parcelable {

    private int id;
    private int actCode;
    private String code;
    private String title;

    public Chapter() {
    }

    /**
     * The cursor must sit on a row and have id, act_code, code and title columns; a missing column
     * throws IllegalArgumentException.
     */
    public static Chapter fromCursor(Cursor c) {
        Chapter chapter = new Chapter();
        chapter.id = c.getInt(c.getColumnIndexOrThrow("id"));
        chapter.actCode = c.getInt(c.getColumnIndexOrThrow("act_code"));
        chapter.code = c.getString(c.getColumnIndexOrThrow("code"));
        chapter.title = c.getString(c.getColumnIndexOrThrow("title"));
        return chapter;
    }

    public int getId() {
        return id;
    }

    public int getActCode() {
        return actCode;
    }

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the same value as getTitle.
     */
    public String getName() {
        return title;
    }

    /**
     * Reads id, actCode, code and title in the same order writeToParcel writes them; changing one
     * order without the other scrambles the fields.
     */
    protected Chapter(Parcel in) {
        id = in.readInt();
        actCode = in.readInt();
        code = in.readString();
        title = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(actCode);
        dest.writeString(code);
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Chapter> CREATOR = new Creator<Chapter>() {
        @Override
        public Chapter createFromParcel(Parcel in) {
            return new Chapter(in);
        }

        @Override
        public Chapter[] newArray(int size) {
            return new Chapter[size];
        }
    };
}
