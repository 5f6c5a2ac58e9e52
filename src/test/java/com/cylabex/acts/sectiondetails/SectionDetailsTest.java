package com.cylabex.acts.sectiondetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cylabex.acts.BillingProvider;
import com.cylabex.acts.data.Chapter;
import com.cylabex.acts.data.ContentItem;
import com.cylabex.acts.data.callbacks.ProfileService;
import com.cylabex.acts.host.AppHost;
import com.cylabex.acts.notes.NotesFragment;
import com.interactivemedia.lawyersclubindia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SectionDetailsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ProfileService db = BillingProvider.getDatabase(app);

    private static String text(AppCompatActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View page(AppCompatActivity activity, int sectionId) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SectionDetailsFragment && ((ContentItem) f.getArguments().getParcelable("section")).getId() == sectionId) {
                return f.getView();
            }
        }
        return null;
    }

    private ViewPager pager(ContentItem section, Bundle extras) throws InterruptedException {
        ActivitySectionDetailsWithVP activity = Robolectric.buildActivity(ActivitySectionDetailsWithVP.class,
                ActivitySectionDetailsWithVP.createIntent(app, section, extras)).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        AppHost.settle(() -> pager.getAdapter() != null && (pager.getAdapter().getCount() == 0 || pager.getChildCount() > 0), 5000);
        return pager;
    }

    @Test
    public void pushedSectionShowsItsTextBookmarkAndNotes() throws Exception {
        ContentItem pushed = new ContentItem();
        pushed.setId(102);
        ActivitySectionDetails activity = Robolectric.buildActivity(ActivitySectionDetails.class,
                ActivitySectionDetails.createIntent(app, pushed)).setup().get();
        assertEquals("Section 2  Definitions", text(activity, R.id.tvTitle));
        assertEquals("Chapter I - Preliminary", text(activity, R.id.tvChapter));
        assertTrue(text(activity, R.id.tv_section_text).contains("company means a company"));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btn_next).getVisibility());
        activity.findViewById(R.id.btn_bookmark).performClick();
        assertTrue(db.isBookmarked(pushed));
        assertEquals("Remove bookmark", text(activity, R.id.btn_bookmark));
        activity.findViewById(R.id.btn_bookmark).performClick();
        assertFalse(db.isBookmarked(pushed));
        activity.findViewById(R.id.btn_notes).performClick();
        assertTrue(AppHost.settle(() -> activity.getSupportFragmentManager().findFragmentById(R.id.addNoteFL) instanceof NotesFragment, 1000));
    }

    @Test
    public void chapterPagerReachesTheLastSectionAndBookmarksPagerFollowsTheBookmark() throws Exception {
        Chapter chapter = db.getChapters(1).get(0);
        ContentItem first = db.getChapterSections(chapter).get(0);
        Bundle extras = new Bundle();
        extras.putParcelable("chapter", chapter);
        extras.putInt("section_code", 1);
        ViewPager pager = pager(first, extras);
        AppCompatActivity activity = (AppCompatActivity) pager.getContext();
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Section 1 Short title and commencement", text(activity, R.id.tvTitle));
        page(activity, 101).findViewById(R.id.btn_next).performClick();
        AppHost.settle(() -> page(activity, 102) != null, 2000);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Section 2 Definitions", text(activity, R.id.tvTitle));
        assertEquals("This is the last section of the chapter", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, page(activity, 102).findViewById(R.id.btn_next).getVisibility());
        page(activity, 102).findViewById(R.id.btn_bookmark).performClick();

        ContentItem second = db.getSection(102);
        Bundle bookmarks = new Bundle();
        bookmarks.putString("filter", "bookmarks");
        AppCompatActivity marked = (AppCompatActivity) pager(second, bookmarks).getContext();
        page(marked, 102).findViewById(R.id.btn_bookmark).performClick();
        assertEquals(null, page((AppCompatActivity) pager(second, bookmarks).getContext(), 102));
    }

    @Test
    public void pagerLoadsTheListItsExtrasNameAndOpensAHeaderAtItsActsFirstSection() throws Exception {
        Bundle igst = new Bundle();
        igst.putInt("section_code", 110);
        ViewPager act = pager(db.getSection(200), igst);
        assertEquals(6, act.getAdapter().getCount());
        assertEquals(1, act.getCurrentItem());
        ViewPager all = pager(db.getSection(204), null);
        assertEquals(db.getSections(0).size(), all.getAdapter().getCount());
        assertEquals(db.getSections(0).indexOf(db.getSection(204)), all.getCurrentItem());
    }
}
