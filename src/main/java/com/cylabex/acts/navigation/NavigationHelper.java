/*
 * Static helpers that wire up the home screen: the drawer menu and its header with the member's
 * name and email, the step from a drawer item to its screen, and the tab pager with the sections
 * tab followed by the remote feeds. The header is first filled from the saved session and can be
 * refilled from a profile entry through bindProfile, both by way of showMember. No state is kept
 * here; everything lives in the activity and the views passed in.
 */
package com.cylabex.acts.navigation;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.interactivemedia.lawyersclubindia.R;
import com.cylabex.acts.AppUtils;
import com.cylabex.acts.BillingProvider;
import com.cylabex.acts.MainActivity;
import com.cylabex.acts.Navigator;
import com.cylabex.acts.UserSession;
import com.cylabex.acts.Chapters.ActivityChapters;
import com.cylabex.acts.Chapters.ChaptersFragment;
import com.cylabex.acts.adapters.ModulePagerAdapter;
import com.cylabex.acts.bookmark.ActivityBookmarksNotes;
import com.cylabex.acts.calculator.ActivityCalculator;
import com.cylabex.acts.data.FeedEntry;
import com.cylabex.acts.downloads.ActivityDownloads;
import com.cylabex.acts.editprofile.ActivityEditProfile;
import com.cylabex.acts.gstnsearch.ActivityGSTN;
import com.cylabex.acts.igst.ActivityIGST;
import com.cylabex.acts.inbox.ActivityInbox;
import com.cylabex.acts.jobs.ActivityJobs;
import com.cylabex.acts.leaderboard.ActivityLeaderBoard;
import com.cylabex.acts.modules.local.ActivityCommonModulesLocal;
import com.cylabex.acts.modules.remote.RemoteFeedFragment;
import com.cylabex.acts.notes.ActivityNotesList;
import com.cylabex.acts.notification.ActivityNotification;
import com.cylabex.acts.otherapps.ActivityOtherApps;
import com.cylabex.acts.products.ActivityInAppProducts;
import com.cylabex.acts.profile.ActivityProfile;
import com.cylabex.acts.sections.SectionsFragment;
import com.cylabex.acts.settings.ActivityNotificationPreference;
import com.cylabex.acts.settings.defaultuipref.ActivityUIPreferences;
import com.cylabex.acts.subjects.ActivitySubjects;

import java.util.LinkedHashMap;

/**
 * The home screen's drawer and tabs.
 */
public class NavigationHelper {

    /**
     * Feed modules shown as tabs after the sections tab, in this order; the array's length also
     * sets how many pages the pager keeps beside the current one.
     */
    private static final String[] FEED_TABS = {"news", "articles", "forum"};

    public static void setupNavigation(MainActivity activity, Navigator navigator, UserSession session) {
        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        navigationView.inflateMenu(R.menu.drawer);
        // The activity receives every drawer selection, so it must implement
        // NavigationView.OnNavigationItemSelectedListener.
        navigationView.setNavigationItemSelectedListener(activity);
        showMember(navigationView, session.getName(), session.getEmail());
    }

    /**
     * Opens the screen of a drawer item; "Chapters" shows the default act's chapters in the home
     * screen's container instead.
     */
    public static boolean handleMenuItem(MainActivity activity, int itemId, FeedEntry profile, MenuItem menuItem, DrawerLayout drawerLayout) {
        // The drawer closes for every item, including one this method does not handle and returns
        // false for.
        drawerLayout.closeDrawers();
        Intent intent;
        if (itemId == R.id.nav_chapters) {
            activity.findViewById(R.id.container).setVisibility(View.VISIBLE);
            // getDefaultActId must hold a decimal number; otherwise parseInt throws
            // NumberFormatException.
            activity.showFragment(R.id.container, ChaptersFragment.newInstance(Integer.parseInt(AppUtils.getDefaultActId())));
            return true;
        } else if (itemId == R.id.nav_act_chapters) {
            // The menu item's own title becomes the title of the opened screen.
            intent = new Intent(activity, ActivityChapters.class).putExtra("activity_title", menuItem.getTitle().toString());
        } else if (itemId == R.id.nav_igst) {
            intent = new Intent(activity, ActivityIGST.class);
        } else if (itemId == R.id.nav_bookmarks) {
            intent = ActivityBookmarksNotes.newIntent(activity);
        } else if (itemId == R.id.nav_notes) {
            intent = new Intent(activity, ActivityNotesList.class);
        } else if (itemId == R.id.nav_leaderboard) {
            // Uses the same feed address as the tabs, with the module name "leaderboard".
            intent = ActivityLeaderBoard.newIntent(activity, "leaderboard", BillingProvider.FEED_URL);
        } else if (itemId == R.id.nav_notifications) {
            intent = ActivityNotification.createIntent(activity);
        } else if (itemId == R.id.nav_notification_settings) {
            intent = ActivityNotificationPreference.createIntent(activity);
        } else if (itemId == R.id.nav_downloads) {
            intent = ActivityDownloads.createIntent(activity);
        } else if (itemId == R.id.nav_inbox) {
            intent = ActivityInbox.newIntent(activity);
        } else if (itemId == R.id.nav_profile) {
            // The member id is parsed as a long; a missing or non-numeric id throws
            // NumberFormatException here.
            intent = ActivityProfile.createIntent(Long.parseLong(new UserSession(activity).getMemberId()), activity);
        } else if (itemId == R.id.nav_edit_profile) {
            intent = new Intent(activity, ActivityEditProfile.class);
        } else if (itemId == R.id.nav_jobs) {
            intent = new Intent(activity, ActivityJobs.class);
        } else if (itemId == R.id.nav_other_apps) {
            intent = ActivityOtherApps.createIntent(activity);
        } else if (itemId == R.id.nav_calculator) {
            intent = ActivityCalculator.newIntent(activity, null);
        } else if (itemId == R.id.nav_gstn) {
            intent = new Intent(activity, ActivityGSTN.class);
        } else if (itemId == R.id.nav_local_files) {
            // A LinkedHashMap keeps insertion order, so Forms comes before Rules.
            LinkedHashMap<String, String> files = new LinkedHashMap<>();
            files.put("Forms", "local/forms");
            files.put("Rules", "local/rules");
            intent = ActivityCommonModulesLocal.newIntent(activity, files);
        } else if (itemId == R.id.nav_personalise) {
            intent = ActivityUIPreferences.createIntent(activity);
        } else if (itemId == R.id.nav_subjects) {
            intent = ActivitySubjects.newIntent(activity);
        } else if (itemId == R.id.nav_premium) {
            intent = ActivityInAppProducts.newIntent(activity);
        } else {
            // Unknown ids return false, so the caller can treat the selection as not handled.
            return false;
        }
        activity.startActivity(intent);
        return true;
    }

    /**
     * Refreshes the header from a loaded profile entry, replacing the values the session supplied
     * at setup.
     */
    public static void bindProfile(FeedEntry entry, NavigationView navigationView) {
        showMember(navigationView, entry.getName(), entry.getEmail());
    }

    private static void showMember(NavigationView navigationView, String name, String email) {
        // Writes into the first header view, which must contain tv_nav_name and tv_nav_email.
        View header = navigationView.getHeaderView(0);
        ((TextView) header.findViewById(R.id.tv_nav_name)).setText(name);
        ((TextView) header.findViewById(R.id.tv_nav_email)).setText(email);
    }

    /**
     * The default act's sections and the remote feeds, opening at the tab chosen in Personalise.
     */
    public static void setupViewPager(MainActivity activity, ViewPager viewPager) {
        ModulePagerAdapter adapter = new ModulePagerAdapter(activity.getSupportFragmentManager());
        // The sections tab is always at index 0, so a default_tab of 0 opens it; the feed tabs
        // follow at 1 to 3.
        adapter.addFragment(SectionsFragment.newInstance(), activity.getString(R.string.main_tab_name));
        for (String module : FEED_TABS) {
            adapter.addFragment(RemoteFeedFragment.newInstance(module, BillingProvider.FEED_URL), AppUtils.formatModuleName(module));
        }
        viewPager.setAdapter(adapter);
        // With four pages and a limit of three, every page stays created, so switching tabs does
        // not recreate a feed and reload it.
        viewPager.setOffscreenPageLimit(FEED_TABS.length);
        ((TabLayout) activity.findViewById(R.id.tabs)).setupWithViewPager(viewPager);
        // Reads the tab index from the act_pref preferences and opens the sections tab when
        // nothing is stored.
        viewPager.setCurrentItem(activity.getSharedPreferences("act_pref", Context.MODE_PRIVATE).getInt("default_tab", 0));
    }
}
