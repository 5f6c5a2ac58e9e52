/*
 * Shows one content item full screen. onCreate reads the item that createIntent packed under the
 * "section" extra, hosts a SectionDetailsFragment for it in the container, and sets up the
 * toolbar, the slide transitions and the ad banner. The fragment calls back through the listener
 * methods: showSection fills the toolbar title and chapter lines, and openNotes opens a
 * NotesFragment in the note container for whatever item was last stored in the section field.
 */
package com.cylabex.acts.sectiondetails;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.transition.Slide;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdView;
import com.interactivemedia.lawyersclubindia.R;
import com.cylabex.acts.BaseActivity;
import com.cylabex.acts.AppUtils;
import com.cylabex.acts.UserSession;
import com.cylabex.acts.data.ContentItem;
import com.cylabex.acts.notes.NotesFragment;

public class ActivitySectionDetails extends BaseActivity implements SectionDetailsFragment.SectionDetailsListener, NotesFragment.NotesListener {

  private UserSession adManager;

  private Toolbar toolbar;
  private ContentItem section;

  /**
   * Packs the item as a parcelable extra under "section", the same key onCreate reads back.
   */
  public static Intent createIntent(Context context, ContentItem section) {
    Intent intent = new Intent(context, ActivitySectionDetails.class);
    intent.putExtra("section", section);
    return intent;
  }

  private void setupTransition() {
    // Window enter and exit transitions exist only from Lollipop, so on older devices the activity
    // opens without the slide.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Slide slide = new Slide();
      slide.setDuration(500);
      getWindow().setEnterTransition(slide);
      getWindow().setExitTransition(slide);
    }
  }

  @Override
  public void nextSection() {

  }

  @Override
  public void openNotes() {
    showNoteFragment();
  }

  @Override
  public void clearNoteFragment() {
    // Looks up whatever fragment currently sits in the note container; when none is shown, nothing
    // happens.
    NotesFragment noteFragment = (NotesFragment) getSupportFragmentManager().findFragmentById(R.id.addNoteFL);
    if (noteFragment != null) {
      removeFragment(noteFragment);
    }
  }

  @Override
  public void showSection(ContentItem section) {
    this.section = section;

    // Every hyphen is removed, so a title such as "12-A Definitions" is shown as "12A
    // Definitions".
    String sectionTitle = section.getTitle()
            .replace("-", "");

    TextView tvTitle = toolbar.findViewById(R.id.tvTitle);

    tvTitle.setText(sectionTitle);
    ((TextView) toolbar.findViewById(R.id.tvChapter)).setText(this.section.getChapter());
  }

  public void showNoteFragment() {
    // The first call adds a notes fragment and later calls replace it, so the container holds one
    // at a time and it is always built for the current section.
    if (getSupportFragmentManager().findFragmentById(R.id.addNoteFL) == null) {
      addFragment(R.id.addNoteFL, NotesFragment.newInstance(section));
    } else {
      replaceFragment(R.id.addNoteFL, NotesFragment.newInstance(section));
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_section_details);

    adManager = new UserSession(this);

    toolbar = findViewById(R.id.appBar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);

    setupTransition();

    section = getIntent().getParcelableExtra("section");

    // On recreation the fragment manager restores the existing fragment, so a new one is added
    // only to an empty container.
    if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
      addFragment(R.id.container, SectionDetailsFragment.newInstance(section));
    }

    // With ads off, both the banner and its holder are hidden so no empty space is left for them.
    if (AppUtils.shouldShowAds(adManager)) {
      AdView adView = findViewById(R.id.adView);
      adView.setVisibility(View.VISIBLE);
      AppUtils.loadAd(adView);
    } else {
      ((AdView) findViewById(R.id.adView)).setVisibility(View.GONE);
      findViewById(R.id.ad_holder).setVisibility(View.GONE);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      // The keyboard is closed before leaving the screen.
      hideKeyboard();
      onBackPressed();
    }

    return super.onOptionsItemSelected(item);
  }
}
