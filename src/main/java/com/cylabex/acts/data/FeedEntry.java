/*
 * The status header of a feed response, built from JSON with opt getters, so a missing key yields
 * 0 or an empty string instead of throwing. A static flag records whether an update is still
 * pending. The flag is shared by the whole process rather than held per entry, and it starts true
 * until setUpdatePending changes it.
 */
package com.cylabex.acts.data;

import org.json.JSONObject;

/**
 * The header of a feed answer: the app's update status and the requesting member's profile.
 */
public class FeedEntry {

    public static final int STATUS_UPDATE = 2;

    private static boolean updatePending = true;

    private int status;
    private int profileStatus;
    private String memberId;
    private String name;
    private String email;

    public static FeedEntry fromJson(JSONObject json) {
        FeedEntry entry = new FeedEntry();
        entry.status = json.optInt("status");
        entry.profileStatus = json.optInt("profile_status");
        entry.memberId = json.optString("member_id");
        entry.name = json.optString("name");
        entry.email = json.optString("email");
        return entry;
    }

    public static boolean isUpdatePending() {
        return updatePending;
    }

    public static void setUpdatePending(boolean pending) {
        updatePending = pending;
    }

    public int getStatus() {
        return status;
    }

    public int getProfileStatus() {
        return profileStatus;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }
}
