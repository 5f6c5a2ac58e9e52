/*
 * Shows the notification history. onCreate sets a fixed toolbar title, adds
 * NotificationHistoryFragment to the container on first creation only, and loads a banner ad when
 * AppUtils.shouldShowAds allows it for the session held in adManager.
 */
package com.cylabex.acts.notifications;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdView;
import com.interactivemedia.lawyersclubindia.R;
import com.cylabex.acts.AppUtils;
import com.cylabex.acts.BaseActivity;
import com.cylabex.acts.UserSession;

public class ActivityNotificationsLocal extends BaseActivity {

    private Toolbar toolbar;
    /**
     * Session object, read only to decide whether ads are shown.
     */
    private UserSession adManager;

    /**
     * Needs toolbar to be assigned, which onCreate does before calling it.
     */
    private void setToolbarTitle(String title) {
        ((TextView) toolbar.findViewById(R.id.tvTitle)).setText(title);
    }


    public static Intent createIntent(Context context) {
        return new Intent(context, ActivityNotificationsLocal.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications_local);
        adManager = new UserSession(this);
        toolbar = findViewById(R.id.appBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        setToolbarTitle("Notification History");

        // A fragment restored after recreation is kept rather than duplicated.
        if(getSupportFragmentManager().findFragmentById(R.id.container)==null)
            showFragment(R.id.container, NotificationHistoryFragment.newInstance());

        if(AppUtils.shouldShowAds(adManager)) {
            AdView adView = findViewById(R.id.adView);
            // The ad view is made visible and loaded only in this branch.
            adView.setVisibility(View.VISIBLE);
            AppUtils.loadAd(adView);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes through the normal back behaviour.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
