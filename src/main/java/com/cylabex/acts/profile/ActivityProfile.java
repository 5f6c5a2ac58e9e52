/*
 * Shows a member profile. The launch intent carries the member id. onCreate sets up a toolbar with
 * an up arrow and a placeholder title, then hands the id to ProfileFragment in the container. The
 * fragment can later change the heading through the ProfileHost setTitle hook.
 */
package com.cylabex.acts.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.interactivemedia.lawyersclubindia.R;
import com.cylabex.acts.BaseActivity;

public class ActivityProfile extends BaseActivity implements ProfileFragment.ProfileHost {

    private Toolbar toolbar;

    public static Intent createIntent(long memberId, Context context) {
        Intent intent = new Intent(context, ActivityProfile.class);
        intent.putExtra("member_id", memberId);
        return intent;
    }

    @Override
    public void setTitle(String title) {
        // The title goes into a TextView inside the custom toolbar, not the action bar title, so
        // this needs onCreate to have assigned toolbar first.
        TextView titleView = toolbar.findViewById(R.id.tvTitle);
        titleView.setText(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        toolbar = findViewById(R.id.appBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTitle("Loading profile ..");

        // A missing extra gives member id 0, which is passed to the fragment unchanged.
        long memberId = getIntent().getLongExtra("member_id", 0);

        // After a configuration change the restored fragment is already in the container, so a new
        // one is added only when the container is empty.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null)
            replaceFragment(R.id.container, ProfileFragment.newInstance(memberId));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();

        return super.onOptionsItemSelected(item);
    }
}
