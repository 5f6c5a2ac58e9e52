/*
 * Identifies a conversation by id and the other member's name. It is built from a server JSON row
 * or restored from a Parcel when passed to a chat screen.
 */
package com.cylabex.acts.inbox;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A private conversation of the member with one other member.
 */
public class Conversation implements Parcelable {

    private long id;
    private String name;

    /**
     * Absent keys give id 0 and an empty name.
     */
    public static Conversation fromJson(JSONObject json) {
        Conversation conversation = new Conversation();
        conversation.id = json.optLong("id");
        conversation.name = json.optString("name");
        return conversation;
    }

    public Conversation() {
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Reads in writeToParcel's order, id then name; changing one side without the other mixes up
     * the fields.
     */
    protected Conversation(Parcel in) {
        id = in.readLong();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Conversation> CREATOR = new Creator<Conversation>() {
        @Override
        public Conversation createFromParcel(Parcel in) {
            return new Conversation(in);
        }

        @Override
        public Conversation[] newArray(int size) {
            return new Conversation[size];
        }
    };
}
