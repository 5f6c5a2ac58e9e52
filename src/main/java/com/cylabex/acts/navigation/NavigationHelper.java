package com.cylabex.acts.navigation;

import android.view.MenuItem;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.cylabex.acts.MainActivity;
import com.cylabex.acts.Navigator;
import com.cylabex.acts.UserSession;
import com.cylabex.acts.data.FeedEntry;

public class NavigationHelper {

    public static void setupNavigation(MainActivity activity, Navigator navigator, UserSession session) {
    }

    public static boolean handleMenuItem(MainActivity activity, int itemId, FeedEntry profile, MenuItem menuItem, DrawerLayout drawerLayout) {
        return false;
    }

    public static void bindProfile(FeedEntry entry, NavigationView navigationView) {
    }

    public static void setupViewPager(MainActivity activity, ViewPager viewPager) {
    }
}
