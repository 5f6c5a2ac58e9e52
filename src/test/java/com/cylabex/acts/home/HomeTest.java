package com.cylabex.acts.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.interactivemedia.lawyersclubindia.R;
import com.cylabex.acts.ActivityOverlay;
import com.cylabex.acts.MainActivity;
import com.cylabex.acts.TestSession;
import com.cylabex.acts.Chapters.ChaptersFragment;
import com.cylabex.acts.host.AppHost;
import com.cylabex.acts.sections.SectionsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    static String next(Application app) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getShortClassName();
    }

    static MainActivity startHome() throws Exception {
        AppHost.startBackend();
        TestSession.signIn();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void homeShowsTabsDrawerMenusAndBack() throws Exception {
        MainActivity activity = startHome();
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(ActivityOverlay.class.getName(), next(app));
        assertEquals(5, shadowOf(app.getSystemService(NotificationManager.class)).getNotificationChannels().size());
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        activity.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));

        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals("Forum", tabs.getTabAt(3).getText());
        ViewPager pager = activity.findViewById(R.id.pager);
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
        assertEquals("Asha Verma", ((android.widget.TextView) nav.getHeaderView(0).findViewById(R.id.tv_nav_name)).getText());
        for (int i = 0; i < nav.getMenu().size(); i++) {
            MenuItem item = nav.getMenu().getItem(i);
            assertTrue(activity.onNavigationItemSelected(item));
            if (item.getItemId() != R.id.nav_chapters) {
                Intent intent = shadowOf(app).getNextStartedActivity();
                assertNotNull(item.getTitle().toString(), app.getPackageManager().resolveActivity(intent, 0));
            }
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ChaptersFragment);

        Toolbar toolbar = activity.findViewById(R.id.appBar);
        MenuItem search = toolbar.getMenu().findItem(R.id.action_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("tax", true);
        assertEquals("search.ActivitySearch", next(app).replace("com.cylabex.acts.", ""));
        activity.findViewById(R.id.menu_item_query).performClick();
        assertEquals("com.cylabex.acts.queryform.ActivityAskQuery", next(app));
        activity.findViewById(R.id.menu_item_article).performClick();
        assertEquals("com.cylabex.acts.ActivityCommonWeb", next(app));

        activity.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SectionsFragment);
        activity.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
