/*
 * Covers the acts screens through Robolectric: chapter and section lists, the section pager,
 * pushed section details, the remote-config strip, and IGST lists that change once signed in. It
 * also covers notes and bookmarks kept in the local database, and the bookmarks screen that adds a
 * web item bookmarked through the backend. Helpers start activities, search a view tree for text,
 * find a fragment's view by its section argument, and wait for lists and pagers to fill. Several
 * tests take expected rows from the same ProfileService the screens read, and only the last test
 * starts the backend.
 */
package com.cylabex.acts.sections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.cylabex.acts.ActivityCommonWeb;
import com.cylabex.acts.BillingProvider;
import com.cylabex.acts.Chapters.ActivityChapters;
import com.cylabex.acts.TestSession;
import com.cylabex.acts.bookmark.ActivityBookmarksNotes;
import com.cylabex.acts.data.Chapter;
import com.cylabex.acts.data.ContentItem;
import com.cylabex.acts.data.FeedItem;
import com.cylabex.acts.data.Note;
import com.cylabex.acts.data.callbacks.ProfileService;
import com.cylabex.acts.host.AppHost;
import com.cylabex.acts.igst.ActivityIGST;
import com.cylabex.acts.modules.remote.RemoteFeedFragment;
import com.cylabex.acts.notes.ActivityNote;
import com.cylabex.acts.notes.ActivityNotesList;
import com.cylabex.acts.notes.NotesFragment;
import com.cylabex.acts.notes.NotesListFragment;
import com.cylabex.acts.queryform.ActivityAskQuery;
import com.cylabex.acts.sectiondetails.ActivitySectionDetails;
import com.cylabex.acts.sectiondetails.ActivitySectionDetailsWithVP;
import com.cylabex.acts.sectiondetails.SectionDetailsFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.interactivemedia.lawyersclubindia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The database handle comes from BillingProvider; notes and bookmarks written through it are
     * what the screens under test then display.
     */
    private final ProfileService db = BillingProvider.getDatabase(app);

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Depth-first search for any TextView whose text contains the string. For example, a toolbar
     * holding a TextView with "Section 2 Definitions" matches "Section 2". A null view returns
     * false, since it is neither a TextView nor a ViewGroup.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        // The loop condition rechecks ViewGroup on each pass, so a plain view ends the loop before
        // any cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static View fragmentView(FragmentActivity activity, Class<? extends Fragment> type, int sectionId) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // A fragment with no arguments or no section argument matches any id, which is how the
            // bookmark tabs are found with 0. The first fragment of the type that fits wins, and
            // null means none is attached; one test relies on that to show a page was removed.
            ContentItem section = f.getArguments() == null ? null : f.getArguments().getParcelable("section");
            if (type.isInstance(f) && (section == null || section.getId() == sectionId)) {
                return f.getView();
            }
        }
        return null;
    }

    private static ListView list(Activity activity) throws InterruptedException {
        ListView list = activity.findViewById(R.id.list);
        // The wait's result is ignored, so an empty list is still returned after the limit and the
        // caller's count assertion reports it.
        AppHost.settle(() -> list.getAdapter().getCount() > 0, 5000);
        return list;
    }

    /**
     * Clicks the row at the position with id 0 and returns the intent started next, or null when
     * the click started nothing.
     */
    private static Intent opened(Activity activity, int position) throws InterruptedException {
        list(activity).performItemClick(null, position, 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    private ViewPager pager(ContentItem section, Bundle extras) throws InterruptedException {
        ViewPager pager = start(ActivitySectionDetailsWithVP.class,
                ActivitySectionDetailsWithVP.createIntent(app, section, extras)).findViewById(R.id.pager);
        // Waits until the adapter is set and either reports no pages or has laid out a page, so a
        // pager with no pages does not wait the full limit.
        AppHost.settle(() -> pager.getAdapter() != null && (pager.getAdapter().getCount() == 0 || pager.getChildCount() > 0), 5000);
        return pager;
    }

    /**
     * Pages are found through the fragment manager by the section id in each page's arguments, not
     * by pager position.
     */
    private static View page(ViewPager pager, int sectionId) {
        return fragmentView((FragmentActivity) pager.getContext(), SectionDetailsFragment.class, sectionId);
    }

    @Test
    public void chaptersOfTheDefaultActOpenTheirSections() throws Exception {
        // With an empty intent the chapter screen must show its default list of two chapters;
        // position 1 passes that chapter on with section code 1.
        ActivityChapters activity = start(ActivityChapters.class, new Intent());
        assertEquals(2, list(activity).getCount());
        Intent next = opened(activity, 1);
        assertEquals(ActivitySections.class.getName(), next.getComponent().getClassName());
        assertEquals("Chapter II - Incorporation of Company", ((Chapter) next.getParcelableExtra("chapter")).getTitle());
        assertEquals(1, next.getIntExtra("section_code", 0));
    }

    @Test
    public void chapterSectionsOpenInThePagerAndFabAsksAQuery() throws Exception {
        // Takes the first chapter for code 1 from the database; its two sections are listed, and
        // position 1 opens the pager at section 102.
        Chapter chapter = db.getChapters(1).get(0);
        ActivitySections activity = start(ActivitySections.class,
                ActivitySections.createIntentWithChapter(app, chapter, 1, chapter.getTitle()));
        assertEquals(2, list(activity).getCount());
        Intent next = opened(activity, 1);
        assertEquals(ActivitySectionDetailsWithVP.class.getName(), next.getComponent().getClassName());
        assertEquals(102, ((ContentItem) next.getParcelableExtra("section")).getId());
        activity.findViewById(R.id.fab).performClick();
        assertEquals(ActivityAskQuery.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void yellowStripMatchesTheSectionCodeAndPdfSectionsOpenTheDocument() throws Exception {
        // The strip texts asserted below are expected from the remote-config defaults loaded from
        // this XML resource.
        FirebaseRemoteConfig.getInstance().setDefaults(R.xml.remote_config);
        ActivitySections act = start(ActivitySections.class, ActivitySections.createIntentWithSection(app, 1));
        assertTrue(shows(act.findViewById(R.id.view_yellow_strip), "Read the new rules on registration"));
        act.findViewById(R.id.view_yellow_strip).performClick();
        assertEquals("https://www.legalhub.example/news/details.asp?id=1012", shadowOf(act).getNextStartedActivity().getDataString());
        ActivitySections igst = start(ActivitySections.class, ActivitySections.createIntentWithSection(app, 110));
        assertTrue(shows(igst.findViewById(R.id.view_yellow_strip), "IGST notices are updated"));
        // performClick returns false when no click listener is set, so the IGST strip shows its
        // text but opens nothing.
        assertFalse(igst.findViewById(R.id.view_yellow_strip).performClick());
        // recreate rebuilds the activity as after a configuration change, and the strip must still
        // show its text.
        ActivitySections turned = Robolectric.buildActivity(ActivitySections.class, ActivitySections.createIntentWithSection(app, 1)).setup().recreate().get();
        assertTrue(shows(turned.findViewById(R.id.view_yellow_strip), "Read the new rules on registration"));
        ActivitySections other = start(ActivitySections.class, ActivitySections.createIntentWithSection(app, 2));
        assertEquals(View.GONE, other.findViewById(R.id.view_yellow_strip).getVisibility());

        // After allowFiles, item 5 of the code-1 list must start a PDF view; that intent is read
        // from the application's shadow rather than the activity's.
        TestSession.allowFiles();
        list(act).performItemClick(null, 5, 0);
        assertEquals("application/pdf", shadowOf(app).getNextStartedActivity().getType());
    }

    @Test
    public void igstShowsChaptersToUserTypeTwoAndSectionsToOthers() throws Exception {
        // Signed out, the IGST screen lists six sections; signed in, it lists two chapters. Both
        // paths pass section code 110.
        ActivityIGST guest = start(ActivityIGST.class, new Intent());
        assertEquals(6, list(guest).getCount());
        Intent section = opened(guest, 1);
        assertEquals(201, ((ContentItem) section.getParcelableExtra("section")).getId());
        assertEquals(110, section.getIntExtra("section_code", 0));

        TestSession.signIn();
        ActivityIGST member = start(ActivityIGST.class, new Intent());
        assertEquals(2, list(member).getCount());
        Intent chapter = opened(member, 0);
        assertEquals(3, ((Chapter) chapter.getParcelableExtra("chapter")).getId());
        assertEquals(110, chapter.getIntExtra("section_code", 0));
    }

    @Test
    public void pushedSectionShowsItsTextBookmarkAndNotes() throws Exception {
        // Only the id is set, so the screen must fill in the title, chapter and text of section
        // 102 itself; the expected title has two spaces between number and name.
        ContentItem pushed = new ContentItem();
        pushed.setId(102);
        ActivitySectionDetails activity = start(ActivitySectionDetails.class, ActivitySectionDetails.createIntent(app, pushed));
        assertTrue(shows(activity.findViewById(R.id.tvTitle), "Section 2  Definitions"));
        assertTrue(shows(activity.findViewById(R.id.tvChapter), "Chapter I - Preliminary"));
        assertTrue(shows(activity.findViewById(R.id.tv_section_text), "company means a company"));
        activity.findViewById(R.id.btn_bookmark).performClick();
        assertTrue(db.isBookmarked(pushed));
        activity.findViewById(R.id.btn_notes).performClick();
        // Waits for the notes fragment to appear in the addNoteFL container after the tap.
        assertTrue(AppHost.settle(() -> activity.getSupportFragmentManager().findFragmentById(R.id.addNoteFL) instanceof NotesFragment, 1000));
    }

    @Test
    public void chapterPagerReachesTheLastSectionAndBookmarksPagerFollowsTheBookmark() throws Exception {
        Chapter chapter = db.getChapters(1).get(0);
        // The chapter and section code in the extras restrict the pager to that chapter's two
        // sections; the null-extras case below spans every section.
        Bundle extras = new Bundle();
        extras.putParcelable("chapter", chapter);
        extras.putInt("section_code", 1);
        ViewPager pager = pager(db.getSection(101), extras);
        View toolbar = ((Activity) pager.getContext()).findViewById(R.id.appBar);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(shows(toolbar, "Section 1 Short title and commencement"));
        // Next on page 101 moves to index 1 and updates the toolbar. Reaching the last page shows
        // the toast and makes next INVISIBLE.
        page(pager, 101).findViewById(R.id.btn_next).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(shows(toolbar, "Section 2 Definitions"));
        assertEquals("This is the last section of the chapter", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, page(pager, 102).findViewById(R.id.btn_next).getVisibility());
        page(pager, 102).findViewById(R.id.btn_bookmark).performClick();

        // With the bookmarks filter, the pager lists bookmarked sections, so 102 (bookmarked
        // above) is present. Unbookmarking it means a fresh pager with the same filter has no page
        // for 102, and page returns null.
        Bundle bookmarks = new Bundle();
        bookmarks.putString("filter", "bookmarks");
        page(pager(db.getSection(102), bookmarks), 102).findViewById(R.id.btn_bookmark).performClick();
        assertNull(page(pager(db.getSection(102), bookmarks), 102));
    }

    @Test
    public void pagerLoadsTheListItsExtrasNameAndOpensAHeaderAtItsActsFirstSection() throws Exception {
        Bundle igst = new Bundle();
        // With code 110, the pager opened at section 200 holds six pages and starts at index 1
        // rather than 0.
        igst.putInt("section_code", 110);
        ViewPager act = pager(db.getSection(200), igst);
        assertEquals(6, act.getAdapter().getCount());
        assertEquals(1, act.getCurrentItem());
        // With no extras, the pager spans every section from getSections(0) and opens at section
        // 204's index in that list.
        ViewPager all = pager(db.getSection(204), null);
        assertEquals(db.getSections(0).size(), all.getAdapter().getCount());
        assertEquals(db.getSections(0).indexOf(db.getSection(204)), all.getCurrentItem());
        // A null section still gives the full list. The toolbar title drops " -" from the section
        // title, so "Section 2 - Definitions" would read "Section 2 Definitions".
        ViewPager none = pager(null, null);
        none.setCurrentItem(1);
        assertTrue(shows(((Activity) none.getContext()).findViewById(R.id.appBar), db.getSections(0).get(1).getTitle().replace(" -", "")));
    }

    @Test
    public void noteOnASectionIsListedNewestFirstAndOpensWithItsSection() throws Exception {
        // An older note on section 101 is saved first, so the list order can be checked against
        // the new note.
        db.saveNote(new Note(101, "Section 1 - Short title and commencement", "An older note"));
        ContentItem section = db.getSection(104);
        ActivitySectionDetails details = start(ActivitySectionDetails.class, ActivitySectionDetails.createIntent(app, section));
        details.findViewById(R.id.btn_notes).performClick();
        // Idling the main looper lets the notes fragment's transaction run before its save button
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        details.findViewById(R.id.btn_save).performClick();
        // An empty note is refused with a toast, and nothing is stored for section 104.
        assertEquals("Write something before saving the note", ShadowToast.getTextOfLatestToast());
        assertNull(db.getNote(104));
        ((EditText) details.findViewById(R.id.et_note)).setText("File form INC-1 first");
        details.findViewById(R.id.btn_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Saving a note removes the notes fragment, leaving the container empty.
        assertNull(details.getSupportFragmentManager().findFragmentById(R.id.addNoteFL));

        ActivityNotesList list = start(ActivityNotesList.class, new Intent());
        ListView notes = list.findViewById(R.id.list);
        // The new note sits at position 0, above the older one, so notes are listed newest first.
        assertEquals("File form INC-1 first", ((Note) notes.getItemAtPosition(0)).getText());
        notes.performItemClick(null, 0, 0);
        ActivityNote note = start(ActivityNote.class, shadowOf(list).getNextStartedActivity());
        assertTrue(shows(note.findViewById(R.id.tvTitle), section.getTitle()));
        assertTrue(shows(note.findViewById(R.id.tv_note_text), "File form INC-1 first"));
        // The note's section link opens the pager at the note's section, 104.
        note.findViewById(R.id.tv_note_section).performClick();
        Intent opened = shadowOf(note).getNextStartedActivity();
        assertEquals(ActivitySectionDetailsWithVP.class.getName(), opened.getComponent().getClassName());
        assertEquals(104, ((ContentItem) opened.getParcelableExtra("section")).getId());
    }

    @Test
    public void bookmarksScreenShowsSectionsNotesAndItemsBookmarkedOnTheWeb() throws Exception {
        AppHost.startBackend();
        TestSession.signIn();
        FeedItem item = new FeedItem();
        item.setId(3002);
        item.setModuleName("forum");
        item.setTitle("Query on LLP conversion");
        item.setUrl("https://www.legalhub.example/forum/details.asp?id=3002");
        ActivityCommonWeb web = start(ActivityCommonWeb.class, ActivityCommonWeb.createIntent(app, item));
        // The bookmark menu item on the web screen goes through the backend; the test waits for
        // the snackbar before moving on.
        shadowOf(web).clickMenuItem(R.id.action_bookmark);
        assertTrue(AppHost.settle(() -> web.findViewById(com.google.android.material.R.id.snackbar_text) != null, 5000));

        // A local bookmark on section 201 and a note on 202 give the first two tabs their content;
        // the third tab must show the web item bookmarked above.
        db.setBookmarked(db.getSection(201), true);
        db.saveNote(new Note(202, "Section 2 - Definitions", "Integrated tax note"));
        ActivityBookmarksNotes screen = start(ActivityBookmarksNotes.class, ActivityBookmarksNotes.newIntent(app));
        // The tab fragments carry no section argument, so id 0 finds them, and each tab's text is
        // awaited after it is selected.
        assertTrue(AppHost.settle(() -> shows(fragmentView(screen, SectionsFragment.class, 0), "Short title, extent and commencement"), 5000));
        TabLayout tabs = screen.findViewById(R.id.tabs);
        tabs.getTabAt(1).select();
        assertTrue(AppHost.settle(() -> shows(fragmentView(screen, NotesListFragment.class, 0), "Integrated tax note"), 2000));
        tabs.getTabAt(2).select();
        assertTrue(AppHost.settle(() -> shows(fragmentView(screen, RemoteFeedFragment.class, 0), "Query on LLP conversion"), 5000));
    }
}
