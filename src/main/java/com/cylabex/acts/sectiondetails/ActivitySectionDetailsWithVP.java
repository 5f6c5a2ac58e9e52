/*
 * Pages through a list of content items with a ViewPager, one SectionDetailsFragment per item.
 * onCreate reads the start item and the optional "filter", "chapter" and "section_code" extras. It
 * then starts one of four loads on a SectionsPresenter: a chapter's items, bookmarks, items for a
 * section code, or the loader built from the database alone. The presenter answers through the
 * SectionsView methods, and showSections builds the SectionPagerAdapter, jumps to the start item
 * and wires page changes to showSection, which keeps the toolbar title and chapter line in step
 * with the visible page. Notes and next-page requests from the fragments arrive through the
 * listener methods.
 */
package com.cylabex.acts.sectiondetails;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.interactivemedia.lawyersclubindia.R;
import com.cylabex.acts.BaseActivity;
import com.cylabex.acts.AppUtils;
import com.cylabex.acts.BillingProvider;
import com.cylabex.acts.SectionPageTransformer;
import com.cylabex.acts.UserSession;
import com.cylabex.acts.data.Chapter;
import com.cylabex.acts.data.ContentItem;
import com.cylabex.acts.data.callbacks.ProfileService;
import com.cylabex.acts.notes.NotesFragment;
import com.cylabex.acts.sections.SectionsLoader;
import com.cylabex.acts.sections.SectionsPresenter;
import com.cylabex.acts.sections.SectionsView;

import java.util.ArrayList;
import java.util.List;

public class ActivitySectionDetailsWithVP extends BaseActivity implements SectionDetailsFragment.SectionDetailsListener, SectionsView, NotesFragment.NotesListener {

  private SectionsPresenter presenter;
  private NotesFragment noteFragment;
  private ProgressBar progressBar;
  private ViewPager pager;
  private SectionPagerAdapter adapter;
  private UserSession adManager;
  private String filter;
  private Chapter chapter;
  /**
   * The same list object is handed to the adapter, and onPageSelected indexes into it, so
   * positions in both always match.
   */
  private ArrayList<ContentItem> sections;
  /**
   * Keeps the last-section toast so that a later move to another page can cancel it.
   */
  private Toast toast;
  /**
   * Stays 0 unless a "section_code" extra is given; onCreate treats a nonzero value as its own
   * load branch.
   */
  private int sectionCode;
  /**
   * The item currently shown in the toolbar; notes open for this item.
   */
  private ContentItem section;
  private Toolbar toolbar;
  private ProfileService database;
  /**
   * Set only when a "section" extra is present; otherwise it stays null and the filter, chapter
   * and section code extras are not read.
   */
  private Bundle extras;
  /**
   * Set to true in onResume and cleared in onPause; it gates the home button.
   */
  private boolean resumed = false;

  /**
   * The extras are merged after the item, so a "section" key inside extras would replace the item
   * put first.
   */
  public static Intent createIntent(Context context, ContentItem section, Bundle extras) {
    Intent intent = new Intent(context, ActivitySectionDetailsWithVP.class);
    intent.putExtra("section", section);
    if (extras != null) {
      intent.putExtras(extras);
    }
    return intent;
  }

  @Override
  public void nextSection() {
    // Moves one page forward; ViewPager clamps the index, so on the last page it stays where it
    // is.
    int pos = pager.getCurrentItem();
    pos++;
    pager.setCurrentItem(pos);
  }

  @Override
  public void openNotes() {
    showNoteFragment();
  }

  @Override
  public void clearNoteFragment() {
    NotesFragment noteFragment = (NotesFragment) getSupportFragmentManager().findFragmentById(R.id.addNoteFL);
    if (noteFragment != null) {
      removeFragment(noteFragment);
    }
  }

  @Override
  public void showProgress(boolean visible) {
    // Skips the update while progressBar is still null, that is, before onCreate has looked it up.
    if (progressBar != null) {
      if (visible) {
        progressBar.setVisibility(View.VISIBLE);
      } else {
        progressBar.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public void onSectionSelected(ContentItem section) {

  }

  @Override
  public void onSectionLoaded(ContentItem sectionDetails) {

  }

  @Override
  public void showSections(List<ContentItem> sections) {
    try {
      // Setup runs only while the pager has no child views, so a later delivery of the list
      // neither rebuilds the adapter nor adds a second page listener.
      if (pager.getChildCount() == 0) {
        // The cast needs the presenter to pass an ArrayList; any other List throws here, and the
        // catch below records it.
        this.sections = (ArrayList<ContentItem>) sections;
        adapter = new SectionPagerAdapter(getSupportFragmentManager(), this, this.sections);
        pager.setAdapter(adapter);
        // A header item has no page of its own; its position is resolved from the section code
        if (section != null && section.isHeader()) {
          String position = AppUtils.findSectionPosition(sectionCode, sections.size(), this.sections, adManager);
          if (position != null) {
            // A position string that is not numeric makes parseInt throw, which the catch below
            // records.
            pager.setCurrentItem(Integer.parseInt(position));
          }
        } else {
          // indexOf gives -1 when the item is not in the list, and ViewPager then clamps to the
          // first page.
          pager.setCurrentItem(this.sections.indexOf(section));
        }
        // Passing true reverses the drawing order of the pages for the transformer.
        pager.setPageTransformer(true, new SectionPageTransformer());
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
          @Override
          public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

          }

          @Override
          public void onPageSelected(int position) {
            // Page positions follow the adapter's list order, so a position maps straight to its
            // item. With 10 items, selecting position 9 shows the last-section toast, and moving
            // to any other page cancels a toast still on screen.
            showSection(ActivitySectionDetailsWithVP.this.sections.get(position));
            if (position == ActivitySectionDetailsWithVP.this.sections.size() - 1) {
              toast = Toast.makeText(ActivitySectionDetailsWithVP.this, "This is the last section of the chapter", Toast.LENGTH_LONG);
              toast.show();
            } else if (toast != null) {
              toast.cancel();
            }
          }

          @Override
          public void onPageScrollStateChanged(int state) {

          }
        });
      }
    } catch (Exception e) {
      // Any failure during setup is reported to Crashlytics instead of crashing, and the progress
      // bar is hidden in either case.
      FirebaseCrashlytics.getInstance().recordException(e);
    }
    showProgress(false);
  }

  @Override
  public void showSection(ContentItem section) {
    this.section = section;

    // Only " -" pairs are removed and the rest is parsed as HTML, so "Sec 5 - Fees &amp; Rules"
    // shows as "Sec 5 Fees & Rules".
    CharSequence sectionTitle = Html.fromHtml(this.section.getTitle().replace(" -", ""));

    TextView tvTitle = toolbar.findViewById(R.id.tvTitle);

    // The chapter line is shown only when the item has a non-empty chapter code and chapter text.
    // Only the text before the first hyphen is used, so "Chapter II-Levy" shows "Chapter II".
    if (section.getChapterCode() != null && !section.getChapterCode().equals("") && section.getChapter() != null) {
      String[] sectionChapters = section.getChapter().split("-", -1);

      if (sectionChapters.length > 0) {
        ((TextView) toolbar.findViewById(R.id.tvChapter)).setText(Html.fromHtml(sectionChapters[0]));
      }
      toolbar.findViewById(R.id.tvChapter).setVisibility(View.VISIBLE);
    } else {
      toolbar.findViewById(R.id.tvChapter).setVisibility(View.GONE);
    }

    tvTitle.setText(sectionTitle);
  }

  public void showNoteFragment() {
    // Builds a new fragment for the current section on each call and keeps it in the field, so the
    // field holds the latest instance.
    noteFragment = NotesFragment.newInstance(section);
    if (getSupportFragmentManager().findFragmentById(R.id.addNoteFL) == null) {
      addFragment(R.id.addNoteFL, noteFragment);
    } else {
      replaceFragment(R.id.addNoteFL, noteFragment);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_section_details_with_vp);

    adManager = new UserSession(this);

    toolbar = findViewById(R.id.appBar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);

    database = BillingProvider.getDatabase(this);

    // showSection runs here so the toolbar shows the start item before the list has loaded.
    if (getIntent().getParcelableExtra("section") != null) {
      extras = getIntent().getExtras();
      section = getIntent().getParcelableExtra("section");
      showSection(section);
    }

    if (extras != null && extras.containsKey("filter")) {
      filter = extras.getString("filter");
    }

    if (extras != null && extras.containsKey("chapter")) {
      chapter = extras.getParcelable("chapter");
    }

    if (extras != null && extras.containsKey("section_code")) {
      sectionCode = extras.getInt("section_code");
    }


    // The branch order sets priority: a chapter extra wins over the bookmarks filter, which wins
    // over a nonzero section code. With none of these, the loader built only from the database is
    // used.
    if (chapter != null) {

      setTitle(chapter.getName());
      // This loader gets both the chapter and the section code, so a chapter load can also carry a
      // starting code.
      SectionsLoader loader = new SectionsLoader(this, BillingProvider.getDatabase(this), chapter, sectionCode);
      presenter = new SectionsPresenter(this, database, loader, getSupportLoaderManager());

      presenter.loadChapterSections(chapter);
    } else if (filter != null && filter.equals("bookmarks")) {

      setTitle(getResources().getString(R.string.activity_bookmarks));
      SectionsLoader loader = new SectionsLoader(this, BillingProvider.getDatabase(this), true);
      presenter = new SectionsPresenter(this, database, loader, getSupportLoaderManager());
      presenter.loadBookmarks(true);
    } else {

      if (sectionCode != 0) {
        setTitle(getResources().getString(R.string.str_igst));
        SectionsLoader loader = new SectionsLoader(this, BillingProvider.getDatabase(this), sectionCode);
        presenter = new SectionsPresenter(this, database, loader, getSupportLoaderManager());
        presenter.loadSections(true);
      } else {
        setTitle(getResources().getString(R.string.app_name_2));
        SectionsLoader loader = new SectionsLoader(this, BillingProvider.getDatabase(this));
        presenter = new SectionsPresenter(this, database, loader, getSupportLoaderManager());
        presenter.loadSections(true);
      }
    }

    pager = findViewById(R.id.pager);

    progressBar = findViewById(R.id.progress);
    progressBar.setVisibility(View.VISIBLE);

    if (AppUtils.shouldShowAds(adManager)) {
      AdView adView = findViewById(R.id.adView);
      adView.setVisibility(View.VISIBLE);
      AppUtils.loadAd(adView);
      Log.d("ActivitySectionDetailsW", "onCreate: ---------------------------------------------------------");
    } else {
      Log.d("ActivitySectionDetailsW", "onCreate: +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
      ((AdView) findViewById(R.id.adView)).setVisibility(View.GONE);
      findViewById(R.id.ad_holder).setVisibility(View.GONE);
      ((ViewGroup.MarginLayoutParams) pager.getLayoutParams()).bottomMargin = 0;
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      // Only navigate back while the activity is in the foreground
      if (resumed) {
        onBackPressed();
      }
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onItemsChanged(Object sectionListItems) {

  }

  @Override
  protected void onPause() {
    super.onPause();
    // While paused, presses on the home button are ignored.
    resumed = false;
  }

  @Override
  protected void onResume() {
    super.onResume();
    resumed = true;
  }

  @Override
  public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    super.onSaveInstanceState(outState, outPersistentState);
  }

  @Override
  public void onFilterChanged(String filter) {

  }

  public static class SectionPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<ContentItem> sections;


    /**
     * Stores the list reference rather than a copy, so the activity's onPageSelected reads the
     * same list the pages come from.
     */
    public SectionPagerAdapter(FragmentManager fm, Context context, ArrayList<ContentItem> sections) {
      super(fm);
      this.sections = sections;
    }

    @Override
    public int getCount() {
      // Each item in the list is one page.
      return sections.size();
    }

    @Override
    public Fragment getItem(int position) {
      // Each page also receives the following item, or null on the last page; with 3 items,
      // position 2 gets null.
      ContentItem currentSection = sections.get(position);
      ContentItem nextSection = null;
      if (sections.size() > position + 1) {
        nextSection = sections.get(position + 1);
      }
      return SectionDetailsFragment.newPagedInstance(currentSection, nextSection);
    }
  }
}
