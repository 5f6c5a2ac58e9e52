/*
 * Bookmarks and notes screen: a tabbed ViewPager whose pages are chosen in onCreate from boolean
 * string resources, plus a remote feed of the user's other bookmarks that is always present. The
 * activity is the listener for every page type and forwards taps on sections, notes and feed items
 * to the shared navigator. The feed's profile, update and ad callbacks get no action here.
 * onCreate may also show a one-time startup prompt and a banner ad.
 */
package com.cylabex.acts.bookmark;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.interactivemedia.lawyersclubindia.R;
import com.cylabex.acts.AppUtils;
import com.cylabex.acts.BaseActivity;
import com.cylabex.acts.UserSession;
import com.cylabex.acts.adapters.ModulePagerAdapter;
import com.cylabex.acts.data.ContentItem;
import com.cylabex.acts.data.FeedEntry;
import com.cylabex.acts.data.FeedItem;
import com.cylabex.acts.data.Note;
import com.cylabex.acts.modules.remote.RemoteFeedFragment;
import com.cylabex.acts.notes.NotesListFragment;
import com.cylabex.acts.sections.SectionsFragment;

public class ActivityBookmarksNotes extends BaseActivity implements SectionsFragment.SectionListener, NotesListFragment.NotesListListener, RemoteFeedFragment.FeedListener, RemoteFeedFragment.ItemClickListener {
    private Toolbar toolbar;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private UserSession appSettings;

    public static Intent newIntent(Context context) {
        return new Intent(context, ActivityBookmarksNotes.class);
    }

    @Override
    public void onProfileLoaded(FeedEntry entry) {
    }

    @Override
    public void updateAdLayout() {
    }

    @Override
    public void checkProfileUpdate(FeedEntry entry) {
    }

    @Override
    public void openItem(FeedItem item) {
        navigator.openItem(this, item);
    }

    @Override
    public void onLinkClicked(ContentItem item, Bundle inputBundle) {
        navigator.openContent(this, item, inputBundle);
    }

    @Override
    public void onUpdateAvailable(FeedEntry entry) {
    }

    @Override
    public void openNote(Note note) {
        navigator.openNote(this, note);
    }

    /**
     * Looks the title view up on each call, so it only works after onCreate has assigned toolbar.
     */
    @Override
    public void setToolbarTitle(String title) {
        TextView tvHeaderTitle = toolbar.findViewById(R.id.tvTitle);
        tvHeaderTitle.setText(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark);
        toolbar = findViewById(R.id.appBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        appSettings = new UserSession(this);
        viewPager = findViewById(R.id.pager);
        tabLayout = findViewById(R.id.tabs);
        ModulePagerAdapter pagerAdapter = new ModulePagerAdapter(getSupportFragmentManager());
        // Boolean.parseBoolean gives true only for "true" in any letter case, so any other
        // resource value leaves this tab out.
        if (Boolean.parseBoolean(getResources().getString(R.string.show_section_bookmark_fragment))) {
            pagerAdapter.addFragment(SectionsFragment.newInstance("bookmarks"), getResources().getString(R.string.str_bookmarks));
        }
        if (Boolean.parseBoolean(getResources().getString(R.string.show_section_notes_fragment))) {
            pagerAdapter.addFragment(NotesListFragment.newInstance(), getResources().getString(R.string.str_notes));
        }
        // This page is added unconditionally and is tied to the current user id, so the adapter
        // ends up with one to three pages.
        pagerAdapter.addFragment(
                RemoteFeedFragment.newInstanceForUser("Bookmark", appSettings.getUserId(), "https://www.app.example/api/common/bookmark_get_data.asp"), "Other Bookmarks");
        // A count of 1 means only the remote feed is present, so the lone tab strip is hidden.
        if (pagerAdapter.getCount() == 1) {
            tabLayout.setVisibility(View.GONE);
        }
        // The adapter is filled before it is attached. setupWithViewPager then creates one tab per
        // page, using the titles passed to addFragment.
        viewPager.setAdapter(pagerAdapter);
        (tabLayout).setupWithViewPager(viewPager);
        // Both resource strings joined with a slash, for example Bookmarks/Notes if those are
        // their values.
        setToolbarTitle(getResources().getString(R.string.str_bookmarks) + "/" + getResources().getString(R.string.str_notes));

        // The prompt is shown only when it is enabled and has not been shown already. The enabled
        // check goes through a new AppUtils instance, while the other calls are static.
        if (new AppUtils().isStartupPromptEnabled() && !AppUtils.isStartupPromptShown())
            AppUtils.showStartupPrompt(this);

        if (AppUtils.shouldShowAds(appSettings)) {
            AdView admobAdView = findViewById(R.id.adView);
            admobAdView.setVisibility(View.VISIBLE);
            AppUtils.loadAd(admobAdView);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
