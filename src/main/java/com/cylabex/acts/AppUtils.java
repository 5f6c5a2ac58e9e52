/*
 * Reads the app's configuration from string resources and combines those switches with the
 * member's session to decide on ads, prompts and guides. Every lookup goes through a context
 * stored by init, or the application controller when init has not run. It also formats module
 * titles, checks mobile numbers, looks up dial codes from a string array, finds the first section
 * of an act in a content list and sets the search hint on a menu. Whether the startup prompt was
 * shown is kept in the "act_pref" preferences file.
 */
package com.cylabex.acts;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.interactivemedia.lawyersclubindia.R;
import com.cylabex.acts.data.ContentItem;

import java.util.ArrayList;
import java.util.Locale;

/**
 * App-wide settings (from the app's config resources), formatting and checks.
 */
public class AppUtils {

    /**
     * Set by init to the application context, so this static field keeps no single screen alive.
     */
    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    /**
     * Falls back to the controller's instance when init has not been called, so callers need not
     * call init before using these methods.
     */
    private static Context context() {
        return context != null ? context : AppController.getInstance();
    }

    /**
     * Boolean.parseBoolean gives true only for the text "true" in any letter case. "yes", "1" or
     * an empty resource all read as false.
     */
    private static boolean flag(int resId) {
        return Boolean.parseBoolean(context().getString(resId));
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Ads need the config switch on and no active subscription. Interstitials below also need
     * their own switch, so a subscriber sees neither.
     */
    public static boolean shouldShowAds(UserSession session) {
        return flag(R.string.enable_ad) && !session.isSubscriptionActive();
    }

    public static boolean shouldShowInterstitial(UserSession session) {
        return shouldShowAds(session) && flag(R.string.enable_interstitial);
    }

    public static void loadAd(AdView adView) {
        adView.loadAd(new AdRequest.Builder().build());
    }

    public static boolean shouldAskProfileUpdate(UserSession session) {
        // Depends only on the session flag, which reads as pending until it is cleared.
        return session.isProfileUpdatePending();
    }

    public static boolean isRatingEnabled() {
        return flag(R.string.enable_rating);
    }

    public static boolean isGuideEnabled() {
        return flag(R.string.show_set_up_guide);
    }

    public static boolean isFloatingMenuEnabled() {
        return flag(R.string.enable_floating_menu);
    }

    public static boolean isCountryEnabled() {
        return flag(R.string.enable_country);
    }

    public static boolean isInternationalVersion() {
        return flag(R.string.international_version);
    }

    public static boolean useCompanyName() {
        return flag(R.string.use_company_name);
    }

    public boolean isStartupPromptEnabled() {
        return flag(R.string.enable_startup_prompt);
    }

    public static boolean isStartupPromptShown() {
        // Reads the same file and key that showStartupPrompt writes, so this is false until that
        // first call.
        return context().getSharedPreferences("act_pref", Context.MODE_PRIVATE).getBoolean("startup_prompt_shown", false);
    }

    public static void showStartupPrompt(Activity activity) {
        // The flag is stored before the dialog shows, so the prompt counts as shown once it opens,
        // however it is dismissed.
        activity.getSharedPreferences("act_pref", Context.MODE_PRIVATE).edit().putBoolean("startup_prompt_shown", true).apply();
        new AlertDialog.Builder(activity)
                .setMessage(R.string.startup_prompt_msg)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static String getDefaultActId() {
        return context().getString(R.string.default_act_id);
    }

    public static String getDefaultSectionCode() {
        return context().getString(R.string.default_section_code);
    }

    public static String getAppPackageName() {
        return context().getPackageName();
    }

    public static String getVersionCode() {
        try {
            // Returns "0" when the package manager cannot find the app's own package.
            return String.valueOf(context().getPackageManager().getPackageInfo(getAppPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }

    public static String getUpdateVia() {
        return context().getString(R.string.update_via);
    }

    public static String getUtmSource() {
        return context().getString(R.string.utm_source);
    }

    public static String getUtmCampaign() {
        return context().getString(R.string.utm_campaign);
    }

    public static void saveFcmToken(String token) {
        UserSession session = new UserSession(context());
        session.setFirebaseToken(token);
        // Storing a new token also marks it unregistered, so isTokenRegistered and isSetupDone
        // read false until registration is recorded again.
        session.setTokenRegistered(false);
    }

    /**
     * "notice_circulars" becomes "Notice Circulars".
     */
    public static String formatModuleName(String moduleName) {
        return capitalize(normalizeTitle(moduleName));
    }

    public static String normalizeTitle(String title) {
        // Underscores become spaces and outer spaces are dropped, e.g. " notice_circulars " gives
        // "notice circulars".
        return title.replace('_', ' ').trim();
    }

    public static String capitalize(String text) {
        StringBuilder out = new StringBuilder();
        // Splits on single spaces and skips the empty words that runs of spaces leave, so "notice
        // circulars" gives "Notice Circulars" with one space. Only each word's first letter
        // changes, and Locale.ROOT keeps the upper-casing independent of the device language.
        for (String word : text.split(" ")) {
            if (word.isEmpty()) {
                continue;
            }
            if (out.length() > 0) {
                out.append(' ');
            }
            out.append(word.substring(0, 1).toUpperCase(Locale.ROOT)).append(word.substring(1));
        }
        return out.toString();
    }

    /**
     * A local number has ten digits and starts with 6 to 9; an international one has 8 to 15
     * digits after an optional "+" and dial code.
     */
    public static boolean isValidLocalMobile(String mobile) {
        // Ten characters, the first 6 to 9. "9876543210" passes, while "5876543210" and "98765
        // 43210" fail, since spaces are not stripped here.
        return mobile != null && mobile.matches("[6-9][0-9]{9}");
    }

    public static boolean isValidInternationalMobile(String mobile) {
        // Spaces are removed first: "+1 234 5678" becomes "+12345678", eight digits, and passes.
        // Other separators such as '-' still fail the match.
        return mobile != null && mobile.replace(" ", "").matches("\\+?[0-9]{8,15}");
    }

    /**
     * The dial code of a country from the "name,code" entries of country_dial_codes, or "" when
     * it is not listed.
     */
    public static String getDialCode(String countryName) {
        for (String entry : context().getResources().getStringArray(R.array.country_dial_codes)) {
            // Each entry is split at its commas. Names are compared trimmed and ignoring case, and
            // the dial code is the trimmed second part.
            String[] parts = entry.split(",");
            if (parts[0].trim().equalsIgnoreCase(countryName.trim())) {
                return parts[1].trim();
            }
        }
        return "";
    }

    /**
     * The page a header opens at: the first section of the act in the list, as a string, or null
     * when the list holds none.
     */
    public static String findSectionPosition(int sectionCode, int size, ArrayList<ContentItem> sections, UserSession session) {
        // The scan stops at whichever is smaller, size or the list's length, and skips header
        // rows; a sectionCode of 0 matches any act. With [header, section of act 5, section of act
        // 7] and code 7, indexes 0 and 1 are skipped and "2" is returned.
        for (int i = 0; i < size && i < sections.size(); i++) {
            ContentItem item = sections.get(i);
            if (!item.isHeader() && (sectionCode == 0 || item.getActCode() == sectionCode)) {
                return String.valueOf(i);
            }
        }
        return null;
    }

    public static void setupMenu(Menu menu, Activity activity) {
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // Only a search item whose action view is a SearchView gets the hint; other menus are left
        // unchanged.
        if (searchItem != null && searchItem.getActionView() instanceof SearchView) {
            ((SearchView) searchItem.getActionView()).setQueryHint(activity.getString(R.string.search_hint));
        }
    }
}
