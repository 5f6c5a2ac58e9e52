/*
 * Hosts the downloads screen. onCreate sets the layout, installs the toolbar with an up button and
 * the downloads title, and places a DownloadsFragment in the container. It shows a banner ad only
 * when AppUtils.shouldShowAds allows it for the stored session settings. A tap on the up button is
 * handled as a back press.
 */
package com.cylabex.acts.downloads;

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

public class ActivityDownloads extends BaseActivity {
  /**
   * Passed to AppUtils.shouldShowAds; it is created in onCreate, so it is null before then.
   */
  private UserSession adSettings;

  public static Intent createIntent(Context context) {
    return new Intent(context, ActivityDownloads.class);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_downloads);
    adSettings = new UserSession(this);
    Toolbar tb = (Toolbar) findViewById(R.id.appBar);
    setSupportActionBar(tb);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);
    TextView toolbarTitle = tb.findViewById(R.id.tvTitle);
    toolbarTitle.setText(getResources().getString(R.string.nav_downloads));
    // After recreation the fragment manager restores the existing fragment, so a fragment is added
    // only the first time; without this check a second DownloadsFragment would be stacked on the
    // first.
    if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
      replaceFragment(R.id.container, DownloadsFragment.newInstance());
    }
    if (AppUtils.shouldShowAds(adSettings)) {
      AdView adView = (AdView) findViewById(R.id.adView);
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
}
