package com.cylabex.acts.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cylabex.acts.ActivityCommonWeb;
import com.cylabex.acts.BillingProvider;
import com.cylabex.acts.TestSession;
import com.cylabex.acts.bookmark.ActivityBookmarksNotes;
import com.cylabex.acts.data.ContentItem;
import com.cylabex.acts.data.FeedItem;
import com.cylabex.acts.data.Note;
import com.cylabex.acts.data.callbacks.ProfileService;
import com.cylabex.acts.host.AppHost;
import com.cylabex.acts.modules.remote.RemoteFeedFragment;
import com.cylabex.acts.sectiondetails.ActivitySectionDetails;
import com.cylabex.acts.sectiondetails.ActivitySectionDetailsWithVP;
import com.cylabex.acts.sections.SectionsFragment;
import com.google.android.material.tabs.TabLayout;
import com.interactivemedia.lawyersclubindia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ProfileService db = BillingProvider.getDatabase(app);

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static View tab(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    @Test
    public void noteOnASectionIsListedNewestFirstAndOpensWithItsSection() throws Exception {
        db.saveNote(new Note(101, "Section 1 - Short title and commencement", "An older note"));
        ContentItem section = db.getSection(104);
        ActivitySectionDetails details = start(ActivitySectionDetails.class, ActivitySectionDetails.createIntent(app, section));
        details.findViewById(R.id.btn_notes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        details.findViewById(R.id.btn_save).performClick();
        assertEquals("Write something before saving the note", ShadowToast.getTextOfLatestToast());
        assertNull(db.getNote(104));
        ((EditText) details.findViewById(R.id.et_note)).setText("File form INC-1 first");
        details.findViewById(R.id.btn_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(details.getSupportFragmentManager().findFragmentById(R.id.addNoteFL));

        ActivityNotesList list = start(ActivityNotesList.class, new Intent());
        ListView notes = list.findViewById(R.id.list);
        assertEquals("File form INC-1 first", ((Note) notes.getItemAtPosition(0)).getText());
        notes.performItemClick(null, 0, 0);
        ActivityNote note = start(ActivityNote.class, shadowOf(list).getNextStartedActivity());
        assertTrue(shows(note.findViewById(R.id.tvTitle), section.getTitle()));
        assertTrue(shows(note.findViewById(R.id.tv_note_text), "File form INC-1 first"));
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
        shadowOf(web).clickMenuItem(R.id.action_bookmark);
        assertTrue(AppHost.settle(() -> web.findViewById(com.google.android.material.R.id.snackbar_text) != null, 5000));

        db.setBookmarked(db.getSection(201), true);
        db.saveNote(new Note(202, "Section 2 - Definitions", "Integrated tax note"));
        ActivityBookmarksNotes screen = start(ActivityBookmarksNotes.class, ActivityBookmarksNotes.newIntent(app));
        assertTrue(AppHost.settle(() -> shows(tab(screen, SectionsFragment.class),
                "Short title, extent and commencement"), 5000));
        TabLayout tabs = screen.findViewById(R.id.tabs);
        assertEquals("Other Bookmarks", tabs.getTabAt(2).getText().toString());
        tabs.getTabAt(1).select();
        assertTrue(AppHost.settle(() -> shows(tab(screen, NotesListFragment.class), "Integrated tax note"), 2000));
        tabs.getTabAt(2).select();
        assertTrue(AppHost.settle(() -> shows(tab(screen, RemoteFeedFragment.class),
                "Query on LLP conversion"), 5000));
    }
}
