/*
 * Shows one member's followers and the people they follow as two swipeable tabs, under a toolbar
 * titled with the member's name. Callers build the launch intent with newIntent, which stores the
 * Member under "member_id". onCreate reads it back and passes the same Member to both fragments.
 * The toolbar's up arrow is routed to onBackPressed.
 */
package com.cylabex.acts.followers;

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
import com.cylabex.acts.data.Member;

public class ActivityFollowersFollowing extends BaseActivity {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private Toolbar toolbar;
    private Member member;

    /**
     * The key must match the getParcelableExtra call in onCreate, so Member has to be Parcelable.
     */
    public static Intent newIntent(Member member, Context context){
        Intent intent = new Intent(context, ActivityFollowersFollowing.class);
        intent.putExtra("member_id",member);
        return intent;
    }
    
    /**
     * Looks up tvTitle inside the toolbar on every call, so it only works after onCreate has
     * assigned toolbar.
     */
    void setToolbarTitle(String name)
    {
        TextView textViewTitle = toolbar.findViewById(R.id.tvTitle);
        textViewTitle.setText(name);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_followers_following);
        // The getName call below needs a non-null Member, so the activity has to be launched
        // through newIntent or with the same extra.
        member = getIntent().getParcelableExtra("member_id");

        toolbar = findViewById(R.id.appBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        setToolbarTitle(member.getName());

        tabLayout = findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.pager);
        ModulePagerAdapter adapter = new ModulePagerAdapter(getSupportFragmentManager());
        adapter.addFragment(FollowersFragment.newInstance(member),"Followers");
        adapter.addFragment(FollowingFragment.newInstance(member),"Following");
        // The tabs are linked before the adapter is set. TabLayout listens for adapter changes on
        // the pager and builds its Followers and Following tabs when setAdapter runs.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handling home does not return early, so super still runs and its result is returned.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
