/*
 * Shows a leaderboard as two RemoteFeedFragment tabs, "This Week" and "All-Time". Both load from
 * the module name and URL that newIntent puts in the intent. Only the second tab also receives a
 * "previous" value of "1", passed through a Bundle. Every FeedListener callback has an empty body
 * here, so profile, ad and update events from either tab do nothing in this activity.
 */
package com.cylabex.acts.leaderboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.interactivemedia.lawyersclubindia.R;
import com.cylabex.acts.BaseActivity;
import com.cylabex.acts.adapters.ModulePagerAdapter;
import com.cylabex.acts.data.FeedEntry;
import com.cylabex.acts.modules.remote.RemoteFeedFragment;

public class ActivityLeaderBoard extends BaseActivity implements RemoteFeedFragment.FeedListener{

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ModulePagerAdapter adapter;
    Toolbar toolbar;

    /**
     * onCreate reads back the "module_name" and "url" keys. Missing values arrive as null and are
     * passed to both fragments unchanged.
     */
    public static Intent newIntent(Context context, String module, String url)
    {
        Intent intent = new Intent(context,ActivityLeaderBoard.class);
        intent.putExtra("module_name",module);
        intent.putExtra("url",url);
        return intent;
    }

    public void setToolbarTitle(String name)
    {
        TextView textViewTitle = toolbar.findViewById(R.id.tvTitle);
        textViewTitle.setText(name);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leader_board);

        toolbar = findViewById(R.id.appBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // The title is fixed and does not use the module name.
        setToolbarTitle("Leaderboard");

        viewPager = findViewById(R.id.pager);
        tabLayout = findViewById(R.id.tabs);

        String module,url;
        module = getIntent().getStringExtra("module_name");
        url = getIntent().getStringExtra("url");

        // Tabs appear in the order they are added: This Week first, All-Time second.
        adapter = new ModulePagerAdapter(getSupportFragmentManager());
        RemoteFeedFragment thisWeek = RemoteFeedFragment.newInstance(module,url);
        adapter.addFragment(thisWeek,"This Week");

        // The Bundle repeats the two intent values and adds "previous" = "1". The two-argument
        // newInstance used for This Week never passes that key.
        Bundle bundle = new Bundle();
        bundle.putString("module_name",module);
        bundle.putString("url",url);
        bundle.putString("previous","1");

        RemoteFeedFragment allTime = RemoteFeedFragment.newInstance(bundle);
        adapter.addFragment(allTime,"All-Time");

        // Here the adapter is set before the tabs are linked, so TabLayout builds its tabs from it
        // right away.
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * This and the three callbacks below are empty, so the activity ignores these events from its
     * tabs.
     */
    @Override
    public void onProfileLoaded(FeedEntry feed) {

    }

    @Override
    public void updateAdLayout() {

    }

    @Override
    public void checkProfileUpdate(FeedEntry entry) {

    }

    @Override
    public void onUpdateAvailable(FeedEntry entry) {

    }
}
