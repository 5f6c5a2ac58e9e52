/*
 * Shows the chapter list of one act in a toolbar screen, with an optional banner ad. The act id
 * comes from the launching intent, or from the app's default when the intent has none. The same id
 * is handed to the list fragment when it is created and reused when a chapter is opened through
 * the navigator, so it must be settled before either step.
 */
package com.cylabex.acts.Chapters;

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
import com.cylabex.acts.data.Chapter;

public class ActivityChapters extends BaseActivity implements
        ChaptersFragment.ChapterListener {

    private Toolbar toolbar;
    /**
     * Negative sentinel: after reading the intent, any value below zero means the default act is
     * used, and that includes a missing extra.
     */
    private int actId = -10;
    private UserSession appSettings;
    private String activityTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapters);

        if (getIntent().hasExtra("act_id")) {
            actId = getIntent().getIntExtra("act_id", -10);
        }

        if (actId < 0) {
            // The default is stored as text, so a non-numeric value throws NumberFormatException
            // here.
            actId = Integer.parseInt(AppUtils.getDefaultActId());
        }

        toolbar = findViewById(R.id.appBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        appSettings = new UserSession(this);

        if (getIntent().getStringExtra("activity_title") != null) {
            activityTitle = getIntent().getStringExtra("activity_title");
        }

        setToolbarTitle(activityTitle);
        // The fragment is added only when the container is empty, so after recreation the restored
        // fragment is kept rather than a second one being stacked on it.
        if (getSupportFragmentManager().findFragmentById(R.id.frChapters) == null) {
            addFragment(R.id.frChapters, ChaptersFragment.newInstance(actId));
        }

        if (AppUtils.shouldShowAds(appSettings)) {
            AdView admobAdView = findViewById(R.id.adView);
            admobAdView.setVisibility(View.VISIBLE);
            AppUtils.loadAd(admobAdView);
        }
    }

    void setToolbarTitle(String title) {
        TextView tvHeaderTitle = toolbar.findViewById(R.id.tvTitle);
        tvHeaderTitle.setText(title);
    }

    @Override
    public void openSection(Chapter c) {
        navigator.openChapter(this, c, actId, null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
