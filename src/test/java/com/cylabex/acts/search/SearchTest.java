/*
 * Exercises the search screen and the ask-query form against the local backend, using helpers
 * imported from FeedRows. The cases are a word found in two titles, paging with search history,
 * the no-results and network-error states, a posted query that becomes findable, and form
 * validation. The ask helper fills and submits the form, and shows waits for a view to exist and
 * be visible. All but the error test start the backend first; the error test points the backend
 * property at an address where requests fail and starts the backend in finally.
 */
package com.cylabex.acts.search;

import static com.cylabex.acts.FeedRows.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.*;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.cylabex.acts.*;
import com.cylabex.acts.data.FeedItem;
import com.cylabex.acts.host.AppHost;
import com.cylabex.acts.modules.remote.ActivityCommonModules;
import com.cylabex.acts.modules.remote.detail.ActivityDetailsModule;
import com.cylabex.acts.queryform.ActivityAskQuery;
import com.interactivemedia.lawyersclubindia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Starts the search activity for the query with a null third argument and returns its result
     * list; the list's context is that activity, which is how tests reach the activity.
     */
    private static RecyclerView search(String query) {
        return start(ActivitySearch.class, ActivitySearch.createIntent(RuntimeEnvironment.getApplication(), query, null)).findViewById(R.id.rv_search_result);
    }

    /**
     * The category is a spinner position; the validation test passes 0 and expects the
     * select-category message.
     */
    private static ActivityAskQuery ask(String title, String body, int category) {
        ActivityAskQuery form = start(ActivityAskQuery.class, ActivityAskQuery.createIntent(RuntimeEnvironment.getApplication()));
        ((EditText) form.findViewById(R.id.et_title)).setText(title);
        ((EditText) form.findViewById(R.id.et_query)).setText(body);
        ((Spinner) form.findViewById(R.id.spinner_category)).setSelection(category);
        // Submits without waiting, so each caller settles on the outcome it expects.
        form.findViewById(R.id.btn_submit).performClick();
        return form;
    }

    private static boolean shows(Activity activity, int id) throws Exception {
        return AppHost.settle(() -> activity.findViewById(id) != null && activity.findViewById(id).isShown(), 5000);
    }

    @Test
    public void wordOfTwoTitlesListsBothAndOpensOne() throws Exception {
        AppHost.startBackend();
        RecyclerView list = search("audit");
        assertTrue(AppHost.settle(() -> title(list, 1) != null, 5000));
        assertEquals("Internal audit checklist for mid-size companies", title(list, 0));
        assertEquals("Board approves revised audit standards", title(list, 1));
        assertNull(title(list, 2));
        row(list, 1).performClick();
        assertEquals(ActivityDetailsModule.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void pagesAndNoResults() throws Exception {
        AppHost.startBackend();
        TestSession.signIn().saveSearchHistory("gst");
        RecyclerView list = search("tax");
        // Waits for a tenth row, so the first page holds at least ten results before paging
        // starts.
        assertTrue(AppHost.settle(() -> title(list, 9) != null, 5000));
        List<Integer> misses = new ArrayList<>();
        // Each change is turned into its distance from the end of the list: an insert at start,
        // with n items afterwards, gives n - 1 - start, and a removal gives n - start. With 10
        // rows, an insert at 10 makes n = 11 and gives 0; removing it again leaves n = 10 and
        // gives 0. The assertion below therefore requires every recorded change to land at the
        // tail.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                misses.add(list.getAdapter().getItemCount() - 1 - start);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                misses.add(list.getAdapter().getItemCount() - start);
            }
        });
        MenuItem searchItem = ((Toolbar) ((Activity) list.getContext()).findViewById(R.id.appBar)).getMenu().findItem(R.id.action_search);
        searchItem.expandActionView();
        ((SearchView) searchItem.getActionView()).setQuery("audit", true);
        list.scrollToPosition(9);
        assertTrue(AppHost.settle(() -> title(list, 10) != null, 5000));
        assertTrue(title(list, 10).toLowerCase().contains("tax"));
        assertEquals(Collections.singleton(0), new HashSet<>(misses));
        // History must hold the earlier gst entry followed by tax, with no entry for the audit
        // query submitted from the toolbar.
        assertEquals("gst,tax", new UserSession(list.getContext()).getSearchHistory());
        Activity none = (Activity) search("zzyzx").getContext();
        assertTrue(shows(none, R.id.err_msg_primary));
        assertEquals("No results found", text(none, R.id.err_msg_primary));
    }

    @Test
    public void errorShowsItsMessageAndTapRepeats() throws Exception {
        // The backend.url property sends requests to a local address where they fail, so the
        // screen must show its network error.
        System.setProperty("backend.url", "http://127.0.0.1:9");
        try {
            Activity failing = (Activity) search("tax").getContext();
            assertTrue(shows(failing, R.id.error));
            assertEquals("Please check your internet connection", text(failing, R.id.err_msg_primary));
            // Tapping the error view retries: the progress view is visible right after the tap,
            // and the repeated failure brings the error view back.
            failing.findViewById(R.id.error).performClick();
            assertTrue(failing.findViewById(R.id.progress).isShown());
            assertTrue(shows(failing, R.id.error));
        } finally {
            // Runs even after a failed assertion, so later tests use a started backend rather than
            // the failing address.
            AppHost.startBackend();
        }
    }

    @Test
    public void askedQueryOpensAsForumItemAndIsFoundBySearch() throws Exception {
        AppHost.startBackend();
        TestSession.signIn();
        // The nanoTime suffix makes the title unique, so the search below can only match the query
        // posted in this run.
        String title = "Stamp duty on lease deeds q" + System.nanoTime();
        ActivityAskQuery form = ask(title, "Which rate applies?", 2);
        assertTrue(AppHost.settle(form::isFinishing, 5000));
        // The intent left by the finished form is used to build the modules screen, which must in
        // turn start the web screen for the new item.
        start(ActivityCommonModules.class, next());
        Intent[] web = new Intent[1];
        // A one-element array lets the lambda keep the intent it polled, because locals captured
        // by a lambda must be effectively final.
        assertTrue(AppHost.settle(() -> (web[0] = next()) != null, 5000));
        assertEquals(ActivityCommonWeb.class.getName(), web[0].getComponent().getClassName());
        FeedItem item = web[0].getParcelableExtra("data");
        assertTrue(item.getUrl().endsWith("details.asp?id=" + item.getId()));
        // The title has no earlier q, so indexOf finds the start of the unique suffix and the
        // search is for that token alone.
        RecyclerView results = search(title.substring(title.indexOf('q')));
        assertTrue(AppHost.settle(() -> title.equals(title(results, 0)), 5000));
    }

    @Test
    public void queryValidationAndRefusal() throws Exception {
        AppHost.startBackend();
        ActivityAskQuery empty = ask("", "", 0);
        assertTrue(shows(empty, com.google.android.material.R.id.snackbar_text));
        // With every field empty and position 0, all three messages appear in one snackbar, joined
        // by commas.
        assertEquals("Enter title,Enter body,Select category", text(empty, com.google.android.material.R.id.snackbar_text));
        ActivityAskQuery refused = ask("Title", "Body", 1);
        View button = refused.findViewById(R.id.btn_submit);
        // This test never signs in, so a filled form is refused: the submit button returns visible
        // and enabled, and a sign-in toast is shown.
        assertTrue(AppHost.settle(() -> button.isShown() && button.isEnabled(), 5000));
        assertEquals("Please sign in to ask a query", ShadowToast.getTextOfLatestToast());
    }
}
