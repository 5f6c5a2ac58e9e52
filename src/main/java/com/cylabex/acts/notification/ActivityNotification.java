/*
 * Shows notices and circulars as tabbed remote feeds, or falls back to a single notifications
 * feed. onCreate builds the presenter with the billing provider and this view, then hands it the
 * bundled tab file; loadTabs is the view callback that fills the pager with one feed page per tab.
 * Item clicks arrive through openItem, where notice and circular items open in an external app and
 * all others go through the navigator. Ads are shown only when AppUtils.shouldShowAds allows it
 * for the current session.
 */
package com.cylabex.acts.notification;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.interactivemedia.lawyersclubindia.R;
import com.cylabex.acts.AppUtils;
import com.cylabex.acts.BaseActivity;
import com.cylabex.acts.BillingProvider;
import com.cylabex.acts.UserSession;
import com.cylabex.acts.adapters.ModulePagerAdapter;
import com.cylabex.acts.data.FeedEntry;
import com.cylabex.acts.data.FeedItem;
import com.cylabex.acts.data.TabInfo;
import com.cylabex.acts.modules.remote.RemoteFeedFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class ActivityNotification extends BaseActivity implements RemoteFeedFragment.ItemClickListener, RemoteFeedFragment.FeedListener, NotificationView {

    private void setToolbarTitle(String title) {
        ((TextView) toolbar.findViewById(R.id.tvTitle)).setText(title);
    }

    public static Intent createIntent(Context context) {
        // With SINGLE_TOP, launching while this screen is already on top of its task reuses that
        // instance instead of stacking a second one.
        return new Intent(context, ActivityNotification.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    private static String TABS_KEY = "tabs";

    public static Intent createTabsIntent(Context context, HashMap<String, String> tabs, String title) {
        return new Intent(context, ActivityNotification.class)
                .putExtra(TABS_KEY, tabs)
                .putExtra("activity_title", title);
    }

    @Override
    public void loadTabs(ArrayList<TabInfo> tabs) {
        Log.d("ActivityNotification", "loadTabs: " + tabs);
        viewPager.setVisibility(View.VISIBLE);
        // A fresh adapter is built on each call, so tabs from an earlier call are replaced rather
        // than added to.
        adapter = new ModulePagerAdapter(getSupportFragmentManager());
        for (TabInfo tab :
                tabs) {
            // Each tab becomes a FeedItem carrying only its category id and name, which its page
            // uses together with the "notice_circulars" module and the shared master feed URL.
            FeedItem item = new FeedItem();
            item.setCategoryId(tab.getCategoryId());
            item.setCategoryName(tab.getCategoryName());
            adapter.addFragment(RemoteFeedFragment.newInstanceWithItem("notice_circulars", item, false, "https://www.casefeed.example/api/common/master_feed.asp"), tab.getTitle());
        }

        setToolbarTitle(getResources().getString(R.string.str_notice_circular));
        viewPager.setAdapter(adapter);
        // The tab strip takes its tabs from the pager's adapter, so the adapter is set first.
        tabLayout.setupWithViewPager(viewPager);
    }

    private Toolbar toolbar;

    private ViewPager viewPager;
    private View tabsContainer;
    private View fragmentContainer;
    private TabLayout tabLayout;

    private ModulePagerAdapter adapter;


    private UserSession adManager;

    private NotificationPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        adManager = new UserSession(this);
        toolbar = findViewById(R.id.appBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        tabsContainer = findViewById(R.id.fl_tabs);
        viewPager = findViewById(R.id.pager);
        fragmentContainer = findViewById(R.id.fr_notification);
        tabLayout = findViewById(R.id.tabs);

        presenter = new NotificationPresenterImpl(BillingProvider.getInstance(this), this);

        // Tabs come from the bundled tab file; if it cannot be opened, a single notifications feed is shown
        try {
            // Opening the asset named by R.string.tab_file can throw IOException, which triggers
            // the single-feed fallback below.
            presenter.readTabs(getAssets().open(getResources().getString(R.string.tab_file)));
        } catch (IOException e) {
            e.printStackTrace();
            // Hides the tab pager, shows the plain fragment container, and loads the feed under
            // the module name "notifications".
            tabsContainer.setVisibility(View.GONE);
            fragmentContainer.setVisibility(View.VISIBLE);
            setToolbarTitle("Notifications");
            showFragment(R.id.fr_notification,
                    RemoteFeedFragment.newInstance(
                            "Notifications".toLowerCase(),
                            "https://www.casefeed.example/api/common/master_feed.asp"));
        }

        // The ad view is made visible and loaded only when the session allows ads.
        if (AppUtils.shouldShowAds(adManager)) {
            AdView adView = findViewById(R.id.adView);
            adView.setVisibility(View.VISIBLE);
            AppUtils.loadAd(adView);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void openItem(FeedItem item) {

        // A null item is reported to Crashlytics as a non-fatal NullPointerException and otherwise
        // ignored.
        if (item == null) {
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(new NullPointerException());
            return;
        }

        // Module names are compared case-insensitively. Matching items open their URL with
        // ACTION_VIEW in whatever app handles it, and a toast is shown when no app does.
        if (item.getModuleName().toLowerCase().equals("notice_circulars".toLowerCase())) {
            try {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                i.setData(Uri.parse(item.getUrl()));
                startActivity(i);
            } catch (ActivityNotFoundException anfException) {
                Toast.makeText(this, "No application found to handle this link", Toast.LENGTH_LONG).show();
            }
            return;
        }
        // Every other module is routed through the shared navigator.
        navigator.openItem(this, item);
    }

    /**
     * The feed's profile, update and ad-layout callbacks take no action on this screen.
     */
    @Override
    public void checkProfileUpdate(FeedEntry feedEntry) {
    }

    @Override
    public void onProfileLoaded(FeedEntry feedEntry) {
    }

    @Override
    public void onUpdateAvailable(FeedEntry feedEntry) {
    }

    @Override
    public void updateAdLayout() {
    }
}
