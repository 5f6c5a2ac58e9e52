/*
 * Sets up the toolbar with an up arrow and the subjects title, then hosts a remote feed fragment
 * built for the "subjects" module and the shared feed URL. The up arrow is routed to back
 * navigation.
 */
package com.cylabex.acts.subjects;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.interactivemedia.lawyersclubindia.R;
import com.cylabex.acts.BaseActivity;
import com.cylabex.acts.BillingProvider;
import com.cylabex.acts.modules.remote.RemoteFeedFragment;

/**
 * The subjects feed.
 */
public class ActivitySubjects extends BaseActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, ActivitySubjects.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjects);
        Toolbar toolbar = findViewById(R.id.appBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((TextView) toolbar.findViewById(R.id.tvTitle)).setText(R.string.str_subjects);
        // Adds the feed only when the container is empty, so a recreated activity keeps its
        // restored fragment instead of stacking a second one.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            replaceFragment(R.id.container, RemoteFeedFragment.newInstance("subjects", BillingProvider.FEED_URL));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up behaves like back; the call still falls through to super, whose value is
            // returned.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
