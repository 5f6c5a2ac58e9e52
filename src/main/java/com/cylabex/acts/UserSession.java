/*
 * Wraps two preference files: "user_session" for the member's login fields and flags, and
 * "act_pref" for shared settings. Each instance is only a view over these files, so the new object
 * that getInstance returns each time still shares all state with the others. saveLogin fills the
 * fields from the server's '#'-separated answer, saveProfile overwrites some of them, and logout
 * removes exactly those fields and then opens the login screen. Most writes use apply, which
 * updates the in-memory values at once and writes to disk later.
 */
package com.cylabex.acts;

import android.content.Context;
import android.content.SharedPreferences;

import com.cylabex.acts.login.ActivityLogin;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * The signed-in member and the app's per-install state, kept in SharedPreferences. The push
 * on/off switch lives in "act_pref" under "notify_me", where the screens read it.
 */
public class UserSession {

    public enum DisplayOption {
        DISPLAY, DO_NOT_DISPLAY
    }

    /**
     * Order matches the login answer after its status part: field i is read from answer part i +
     * 1. logout removes exactly these keys.
     */
    private static final String[] LOGIN_FIELDS = {"member_id", "name", "username", "email", "pwd", "city_id", "city",
            "qualification_id", "qualification", "country_id", "mobile_no", "ca_reg", "designation", "dob",
            "profile_pic", "user_type", "user_group"};

    private final SharedPreferences prefs;
    private final SharedPreferences appPrefs;

    public UserSession(Context context) {
        prefs = context.getSharedPreferences("user_session", Context.MODE_PRIVATE);
        appPrefs = context.getSharedPreferences("act_pref", Context.MODE_PRIVATE);
    }

    public static UserSession getInstance(Context context) {
        return new UserSession(context);
    }

    private String get(String key) {
        return prefs.getString(key, null);
    }

    private void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /**
     * Reads the answer "true#member_id#name#username#email#pwd#city_id#city#qualification_id#
     * qualification#country_id#mobile_no#ca_reg#designation#dob#profile_pic#user_type#user_group".
     */
    public void saveLogin(String[] response) {
        SharedPreferences.Editor editor = prefs.edit();
        for (int i = 0; i < LOGIN_FIELDS.length; i++) {
            // Missing trailing parts are stored as "". A four-part answer fills member_id, name
            // and username and empties email and everything after it.
            editor.putString(LOGIN_FIELDS[i], i + 1 < response.length ? response[i + 1] : "");
        }
        editor.apply();
    }

    public void saveProfile(String cityId, String qualificationId, String countryId, String mobileNo, String caRegNo,
                            String profilePic) {
        SharedPreferences.Editor editor = prefs.edit()
                .putString("city_id", cityId)
                .putString("qualification_id", qualificationId)
                .putString("country_id", countryId)
                .putString("mobile_no", mobileNo)
                .putString("ca_reg", caRegNo);
        // A null picture keeps the stored one. The other fields are written even when null, and
        // putString with null removes the key.
        if (profilePic != null) {
            editor.putString("profile_pic", profilePic);
        }
        editor.apply();
    }

    public void logout(Context context) {
        // Only LOGIN_FIELDS are cleared. Keys such as user_id, session_id and the subscription and
        // token flags stay.
        SharedPreferences.Editor editor = prefs.edit();
        for (String field : LOGIN_FIELDS) {
            editor.remove(field);
        }
        editor.apply();
        context.startActivity(ActivityLogin.getClearTaskIntent(context));
    }

    public boolean isLoggedIn() {
        // A member id that is missing or empty means signed out.
        String memberId = get("member_id");
        return memberId != null && !memberId.isEmpty();
    }

    public boolean isProfileIncomplete() {
        return isEmpty(getMobileNo()) || isEmpty(getCityId()) || isEmpty(getQualificationId());
    }

    private static boolean isEmpty(String value) {
        // Ids of "0" or "-1" count as unset, so a city_id of "0" still marks the profile
        // incomplete.
        return value == null || value.isEmpty() || value.equals("0") || value.equals("-1");
    }

    public String getMemberId() {
        return get("member_id");
    }

    public String getName() {
        return get("name");
    }

    public String getUsername() {
        return get("username");
    }

    public String getUserName() {
        return getUsername();
    }

    public String getEmail() {
        return get("email");
    }

    public String getPassword() {
        return get("pwd");
    }

    public String getCityId() {
        return get("city_id");
    }

    public String getCity() {
        return get("city");
    }

    public String getQualificationId() {
        return get("qualification_id");
    }

    public String getQualification() {
        return get("qualification");
    }

    public String getCountryId() {
        return get("country_id");
    }

    public String getMobileNo() {
        return get("mobile_no");
    }

    public String getCaRegNo() {
        return get("ca_reg");
    }

    public String getDesignation() {
        return get("designation");
    }

    public void setDesignation(String designation) {
        put("designation", designation);
    }

    public String getDob() {
        return get("dob");
    }

    public void setDob(String dob) {
        put("dob", dob);
    }

    public int getUserType() {
        try {
            // A missing or non-numeric value gives 0, since Integer.parseInt also throws
            // NumberFormatException for null.
            return Integer.parseInt(get("user_type"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getUserGroup() {
        return get("user_group");
    }

    public String getUserId() {
        return get("user_id");
    }

    public void setUserId(String userId) {
        put("user_id", userId);
    }

    public void startSession() {
        // Every call replaces the session id with a new random UUID.
        put("session_id", UUID.randomUUID().toString());
    }

    public String getSessionId() {
        return get("session_id");
    }

    public String getDisplayOption() {
        // Defaults to DISPLAY's name when it was never set.
        return prefs.getString("display_option", DisplayOption.DISPLAY.name());
    }

    public boolean isProfileUpdatePending() {
        // Defaults to true, so a profile update stays pending until this is set to false.
        return prefs.getBoolean("profile_update_pending", true);
    }

    public void setProfileUpdatePending(boolean pending) {
        prefs.edit().putBoolean("profile_update_pending", pending).apply();
    }

    public void setAuthToken(String token) {
        put("auth_token", token);
    }

    public boolean isTokenRegistered() {
        return prefs.getBoolean("token_registered", false);
    }

    public void setTokenRegistered(boolean registered) {
        prefs.edit().putBoolean("token_registered", registered).apply();
    }

    public void setFirebaseToken(String token) {
        put("firebase_token", token);
    }

    public String getRegId() {
        return get("firebase_token");
    }

    public boolean isSetupDone() {
        // Setup counts as done once the push token is registered, and saving a new token resets
        // that flag.
        return isTokenRegistered();
    }

    public void setNotificationsEnabled(boolean enabled) {
        // commit writes synchronously, so the switch is on disk before this method returns.
        appPrefs.edit().putBoolean("notify_me", enabled).commit();
    }

    public void setUnreadCount(int count) {
        prefs.edit().putInt("unread_count", count).apply();
    }

    public int getUnreadCount() {
        return prefs.getInt("unread_count", 0);
    }

    /**
     * True once, until the guide has been offered.
     */
    public boolean isGuidePending() {
        // Reading clears the flag: the first call returns true and stores false, and later calls
        // return false.
        boolean pending = prefs.getBoolean("guide_pending", true);
        if (pending) {
            prefs.edit().putBoolean("guide_pending", false).apply();
        }
        return pending;
    }

    public boolean isSubscriptionActive() {
        return prefs.getBoolean("subscription_active", false);
    }

    public void setSubscriptionActive(boolean active) {
        prefs.edit().putBoolean("subscription_active", active).apply();
    }

    public void setPremium(boolean premium) {
        // Premium is the same stored flag as an active subscription.
        setSubscriptionActive(premium);
    }

    public Set<String> getDownloadIds() {
        // Returns a copy, because the set from getStringSet must not be modified. Callers change
        // the copy and store it with saveDownloadIds.
        return new HashSet<>(prefs.getStringSet("download_ids", new HashSet<String>()));
    }

    public void saveDownloadIds(Set<String> ids) {
        prefs.edit().putStringSet("download_ids", ids).apply();
    }

    public void saveSearchHistory(String history) {
        put("search_history", history);
    }

    public String getSearchHistory() {
        return get("search_history");
    }
}
