/*
 * Drives the main screen end to end with a signed-in member and the running backend. startHome
 * sets that up. started drains the application's queue of launched intents until one contains a
 * given text. guideShown looks for a tap-target guide attached to the window's decor view. The
 * tests cover first start, tabs, the drawer and its menu, search, the action items, the back
 * sequence, the rating, update and guide prompts, and opening a PDF section through the file
 * provider.
 */
package com.cylabex.acts.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.interactivemedia.lawyersclubindia.R;
import com.cylabex.acts.Chapters.ChaptersFragment;
import com.cylabex.acts.MainActivity;
import com.cylabex.acts.TestSession;
import com.cylabex.acts.data.ContentItem;
import com.cylabex.acts.data.FeedEntry;
import com.cylabex.acts.data.FeedItem;
import com.cylabex.acts.dialogs.NotificationOffDialog;
import com.cylabex.acts.host.AppHost;
import com.cylabex.acts.sections.SectionsFragment;
import com.getkeepsafe.taptargetview.TapTargetView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Backend and sign-in come first so the home screen starts as a logged-in member.
     */
    static MainActivity startHome() throws Exception {
        AppHost.startBackend();
        TestSession.signIn();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void homeShowsTabsDrawerMenusAndBack() throws Exception {
        MainActivity activity = startHome();
        Application app = RuntimeEnvironment.getApplication();
        // The first start launches the overlay screen and registers five notification channels.
        assertNotNull(started(app, "ActivityOverlay"));
        assertEquals(5, shadowOf(app.getSystemService(NotificationManager.class)).getNotificationChannels().size());
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The drawer starts open, and back should close it before anything else.
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        activity.onBackPressed();
        // Closing animates, so the looper is advanced a second and computeScroll is called to
        // finish the drawer's scroll before checking it is closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));

        // Tab index 3 is the forum tab.
        assertEquals("Forum", ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(3).getText());
        ViewPager pager = activity.findViewById(R.id.pager);
        // Waits up to ten seconds until the feed lists of fragments 1 to 3 each have items and the
        // first list found in the pager is non-empty.
        assertTrue(AppHost.settle(() -> {
            for (int i = 1; i < 4; i++) {
                RecyclerView feed = activity.getSupportFragmentManager().getFragments().get(i).getView().findViewById(R.id.rv_feed);
                if (feed.getAdapter().getItemCount() == 0) {
                    return false;
                }
            }
            return ((ListView) pager.findViewById(R.id.list)).getCount() > 0;
        }, 10000));

        NavigationView nav = activity.findViewById(R.id.nav_view);
        // The drawer header shows the signed-in member's name.
        assertEquals("Asha Verma", ((TextView) nav.getHeaderView(0).findViewById(R.id.tv_nav_name)).getText());
        for (int i = 0; i < nav.getMenu().size(); i++) {
            MenuItem item = nav.getMenu().getItem(i);
            // Every menu item must report itself handled; all but the chapters entry start an
            // activity, which must resolve against the manifest.
            assertTrue(activity.onNavigationItemSelected(item));
            if (item.getItemId() != R.id.nav_chapters) {
                Intent intent = shadowOf(app).getNextStartedActivity();
                assertNotNull(item.getTitle().toString(), app.getPackageManager().resolveActivity(intent, 0));
                // Two of the started screens are built for real to check that their toolbar title
                // matches the menu title.
                if (item.getItemId() == R.id.nav_act_chapters || item.getItemId() == R.id.nav_premium) {
                    Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                            .asSubclass(Activity.class), intent).setup().get();
                    assertEquals(item.getTitle().toString(), ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The chapters entry swaps ChaptersFragment into the container, checked after the looper
        // runs pending transactions.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ChaptersFragment);

        MenuItem search = ((Toolbar) activity.findViewById(R.id.appBar)).getMenu().findItem(R.id.action_search);
        // The search action shows its title text on the toolbar.
        assertEquals("Search", ((TextView) activity.findViewById(R.id.action_search)).getText().toString());
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("tax", true);
        assertNotNull(started(app, "ActivitySearch"));
        // The two action items start the ask-query screen and the web screen in turn.
        activity.findViewById(R.id.menu_item_query).performClick();
        assertNotNull(started(app, "ActivityAskQuery"));
        activity.findViewById(R.id.menu_item_article).performClick();
        assertNotNull(started(app, "ActivityCommonWeb"));

        // Back first pops the chapters fragment, returning the container to SectionsFragment.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SectionsFragment);
        // The next back only shows a toast asking for a second press; the one after finishes the
        // activity.
        activity.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Idles the main looper first so pending starts are recorded, then consumes intents until one
     * whose URI form contains part; intents before the match are dropped, and null means none
     * matched.
     */
    static Intent started(Application app, String part) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (intent.toUri(0).contains(part)) {
                return intent;
            }
        }
        return null;
    }

    /**
     * Only direct children of the decor view are scanned for a TapTargetView.
     */
    static boolean guideShown(MainActivity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof TapTargetView) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void ratingUpdateGuideAndAdsShowAsConfigured() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences rate = app.getSharedPreferences("RateThisApp", Context.MODE_PRIVATE);
        // An install date eleven days back and 29 recorded launches set up the rating dialog for
        // this start.
        rate.edit().putLong("install_date", System.currentTimeMillis() - 11 * DateUtils.DAY_IN_MILLIS).putInt("launch_times", 29).commit();
        // Version code 0 together with a pending update sets up the update prompt.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        FeedEntry.setUpdatePending(true);
        MainActivity activity = startHome();
        // The guide shows on this home start.
        assertTrue(guideShown(activity));
        // The rating dialog's negative button opens the feedback page in the web screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        FeedItem feedback = started(app, "ActivityCommonWeb").getParcelableExtra("data");
        assertTrue(feedback.getUrl().contains("android_feedback.asp"));

        // The update prompt arrives later, as a dialog fragment tagged Update App.
        assertTrue(AppHost.settle(() -> activity.getSupportFragmentManager().findFragmentByTag("Update App") != null, 10000));
        NotificationOffDialog update = (NotificationOffDialog) activity.getSupportFragmentManager().findFragmentByTag("Update App");
        ((AlertDialog) update.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNotNull(started(app, "market://details?id=" + app.getPackageName()));
        // The ad view is visible with this setup.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());

        // Clearing opt_out lets the rating dialog show again on the next start, while the guide
        // must not reappear.
        rate.edit().putBoolean("opt_out", false).commit();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(guideShown(again));
        // This time the positive button opens the store.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNotNull(started(app, "market://details"));
    }

    @Test
    public void pdfSectionOpensViewerThroughProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestSession.allowFiles();
        MainActivity activity = startHome();
        // The first list inside the pager holds the section items.
        ListView list = activity.findViewById(R.id.pager).findViewById(R.id.list);
        assertTrue(AppHost.settle(() -> list.getCount() > 0, 10000));
        for (int i = 0; i < list.getCount(); i++) {
            // Every row whose link is memorandum_form.pdf is clicked.
            if ("memorandum_form.pdf".equals(((ContentItem) list.getItemAtPosition(i)).getLink())) {
                list.performItemClick(null, i, 0);
            }
        }
        // started skips intents until one mentioning the PDF type.
        Intent view = started(app, "application/pdf");
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content://" + app.getPackageName() + ".com.cylabex.acts.provider", view.getData().toString().replaceAll("(//[^/]+)/.*", "$1"));
    }
}
