/*
 * Shows locally stored module content in one of two layouts. With a "files" map extra it builds
 * one tab per entry. Without it, it shows a single LocalFragments page for the "localPath" extra
 * in the fr_common container. onCreate picks the layout, builds the toolbar title from the tab
 * names or from "module_name", and shows a banner ad when AppUtils.shouldShowAds allows it. Items
 * chosen in the fragments come back through onItemSelected, which opens them.
 */
package com.cylabex.acts.modules.local;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import com.cylabex.acts.data.LocalFile;

import java.util.HashMap;
import java.util.Map;

public class ActivityCommonModulesLocal extends BaseActivity implements LocalFragments.LocalFileCallback {

    private ModulePagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    /**
     * title is also passed to ContentItem.openLocal, so it must be set in onCreate before any item
     * can be selected.
     */
    private String title, localPath;
    private ViewPager pager;
    private ViewGroup container;
    private UserSession helper;

    /**
     * The map travels as a Serializable extra. Tab order in onCreate follows HashMap iteration
     * order, not the order in which the caller added entries.
     */
    public static Intent newIntent (Context context, HashMap<String, String> files) {

        Intent intent = new Intent(context, ActivityCommonModulesLocal.class);
        intent.putExtra("files", files);
        return intent;
    }

    @Override
    public <T> void onItemSelected(T t) {
        // Any value that is not a ContentItem is cast to LocalFile and opened with the current
        // toolbar title.
        if (t instanceof ContentItem) ContentItem.open(this, (ContentItem) t);
        else ContentItem.openLocal(this, (LocalFile) t, title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_modules_local);
        Toolbar toolbar = findViewById(R.id.appBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        helper = new UserSession(this);
        tabLayout = findViewById(R.id.tabs);
        pager = findViewById(R.id.pager);
        pagerAdapter = new ModulePagerAdapter(getSupportFragmentManager());
        container = findViewById(R.id.fr_common);

        if (getIntent().hasExtra("files")) {
            pager.setVisibility(View.VISIBLE);

            // Starting from the empty string lets the first key be added without a leading slash.
            title = "";

            // One tab per file; the title joins all tab names with "/"
            HashMap<String, String> files = (HashMap<String, String>) getIntent().getSerializableExtra("files");
            for (Map.Entry<String, String> entry : files.entrySet()) {
                // Each value is the path handed to LocalFragments.newInstance, and each key
                // becomes that tab's label.
                pagerAdapter.addFragment(LocalFragments.newInstance(entry.getValue(), true), entry.getKey());
                // For example, keys "Acts" then "Rules" give "Acts" and then "Acts/Rules".
                title = title + (title.equals("") ? entry.getKey() : "/" + entry.getKey());
            }
            pager.setAdapter(pagerAdapter);
            // This is called after setAdapter, so the tabs are created from the adapter's page
            // titles.
            tabLayout.setupWithViewPager(pager);

            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageSelected(int position) {

                }
            });

        } else {
            // In single-path mode the fr_common container is made visible instead of the pager.
            container.setVisibility(View.VISIBLE);
            localPath = getIntent().getStringExtra("localPath");
            title = getIntent().getStringExtra("module_name");
            // localPath and title are read from the intent on every creation, but the fragment is
            // added only when none is restored, so a recreated screen keeps its existing page.
            if (getSupportFragmentManager().findFragmentById(R.id.fr_common) == null) {
                replaceFragment(R.id.fr_common, LocalFragments.newInstance(localPath, true));
            }
        }

        ((TextView) toolbar.findViewById(R.id.tvTitle)).setText(title);

        // The AdView is made visible only here; otherwise it keeps the visibility set in the
        // layout.
        if (AppUtils.shouldShowAds(helper)) {

            AdView adView = findViewById(R.id.adView);
            adView.setVisibility(View.VISIBLE);
            AppUtils.loadAd(adView);
            adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onAdClosed() {

                }

                @Override
                public void onAdFailedToLoad(int i) {

                }
            });
        }

    }

    

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like the back button, and super still receives the item afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
