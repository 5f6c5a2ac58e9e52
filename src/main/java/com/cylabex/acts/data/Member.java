/*
 * Holds one member's profile fields, filled either from a server JSON object by fromJson or from a
 * Parcel when passed between components. writeToParcel and the Parcel constructor must keep the
 * same field order. CREATOR is what the platform uses to rebuild instances.
 */
package com.cylabex.acts.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A member of the community as the server describes them.
 */
public class Member implements Parcelable {

    private long id;
    private String name;
    private String photo;
    private String qualification;
    private String city;
    private String designation;
    private int followers;
    private int following;

    /**
     * Each opt call falls back to a default when the key is absent: 0 for id and the two counts,
     * and an empty string for the text fields. A partial object therefore still yields a Member.
     */
    public static Member fromJson(JSONObject json) {
        Member member = new Member();
        member.id = json.optLong("id");
        member.name = json.optString("name");
        member.photo = json.optString("photo");
        member.qualification = json.optString("qualification");
        member.city = json.optString("city");
        member.designation = json.optString("designation");
        member.followers = json.optInt("followers");
        member.following = json.optInt("following");
        return member;
    }

    public Member() {
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getQualification() {
        return qualification;
    }

    public String getCity() {
        return city;
    }

    public String getDesignation() {
        return designation;
    }

    public int getFollowers() {
        return followers;
    }

    public int getFollowing() {
        return following;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: long id, five strings, then
     * followers and following. Reordering either side alone shifts every later value.
     */
    protected Member(Parcel in) {
        id = in.readLong();
        name = in.readString();
        photo = in.readString();
        qualification = in.readString();
        city = in.readString();
        designation = in.readString();
        followers = in.readInt();
        following = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(photo);
        dest.writeString(qualification);
        dest.writeString(city);
        dest.writeString(designation);
        dest.writeInt(followers);
        dest.writeInt(following);
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Member> CREATOR = new Creator<Member>() {
        @Override
        public Member createFromParcel(Parcel in) {
            return new Member(in);
        }

        @Override
        public Member[] newArray(int size) {
            return new Member[size];
        }
    };
}
