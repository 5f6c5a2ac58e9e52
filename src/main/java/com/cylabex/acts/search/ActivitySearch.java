/*
 * Runs a search for a query, which can be limited to a module, and shows the results in pages.
 * onCreate reads the query and module from the intent and asks SearchPresenterImpl for the first
 * page. Results come back through the SearchResultsView methods here. The first page builds a
 * ResultsAdapter over a results list shared with this activity and adds the query to the saved
 * history. Scrolling calls loadMore, which asks for items older than the last one and appends a
 * null placeholder; showResults removes it before adding the next page.
 */
package com.cylabex.acts.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.interactivemedia.lawyersclubindia.R;
import com.cylabex.acts.AppUtils;
import com.cylabex.acts.BaseActivity;
import com.cylabex.acts.BillingProvider;
import com.cylabex.acts.UserSession;
import com.cylabex.acts.adapters.CustomLinearLayoutManager;
import com.cylabex.acts.adapters.LoadMoreListener;
import com.cylabex.acts.adapters.ResultsAdapter;
import com.cylabex.acts.data.FeedItem;
import com.cylabex.acts.data.ForumSection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivitySearch extends BaseActivity implements SearchResultsView {

    private RecyclerView resultsRecycler;
    private RecyclerView historyRecycler;
    /**
     * Null if the intent had no search_string.
     */
    private String query;
    private SearchPresenter presenter;
    /**
     * Past queries joined with commas, as UserSession stores them; null is treated as no history.
     */
    private String history;
    private SearchView searchView;
    private UserSession userSession;
    private TextView errorPrimary;
    private TextView errorSecondary;
    private View progressView;
    private View errorView;
    /**
     * Kept so that tapping the error view sends the same first-page search again.
     */
    private HashMap<String, String> searchParams;
    private ResultsAdapter resultsAdapter;
    /**
     * Shared with resultsAdapter; a trailing null marks a page that is still loading.
     */
    private ArrayList<Object> results;
    private Toolbar toolbar;
    private String moduleName;

    public static Intent createIntent(Context c, String searchString, String module) {

        Intent intent = new Intent(c, ActivitySearch.class);
        intent.putExtra("search_string", searchString);
        intent.putExtra("module_name", module);
        return intent;
    }

    private void loadMore() {
        // The last entry is cast to FeedItem, and its id with getold=1 asks the presenter for the
        // items after it.
        FeedItem lastItem = (FeedItem) results.get(results.size() - 1);
        HashMap<String, String> params = new HashMap<>();
        params.put("q", query);
        params.put("getold", "1");

        params.put("item_id", String.valueOf(lastItem.getItemId()));
        if (moduleName != null) {
            params.put("module_name", moduleName);
        }

        presenter.loadMore(params);
        // The null placeholder goes in after the request starts, and showResults strips it when
        // the page arrives.
        results.add(null);
        resultsAdapter.notifyItemInserted(results.size() - 1);
    }

    @Override
    public void showError(String errorMessage) {
        errorView.setVisibility(View.VISIBLE);
        errorPrimary.setText(errorMessage);
        errorSecondary.setText("TAP to refresh");
    }

    @Override
    public void showNoResults() {
        showError("No results found");
    }

    public void setToolbarTitle(String title) {
        TextView toolbarTitle = toolbar.findViewById(R.id.tvTitle);
        toolbarTitle.setText(title);
    }

    @Override
    public void showResults(List<Object> results) {

        // An empty page tells the adapter that no more pages exist, so it stops asking for them.
        if (results.size() == 0) {
            //It means no more results
            resultsAdapter.setEndReached(true);
        }

        // The placeholder is removed before appending so the new page directly follows the old
        // items. notifyItemRemoved uses the size after removal, which is the old index; for
        // example, 11 entries with null at index 10 leave 10 entries and notify position 10.
        if (this.results.get(this.results.size() - 1) == null) {
            this.results.remove(this.results.size() - 1);
            resultsAdapter.notifyItemRemoved(this.results.size());
        }
        // Each new item is announced at its own index as it is appended.
        for (int i = 0; i < results.size(); i++) {
            this.results.add(results.get(i));
            resultsAdapter.notifyItemInserted(this.results.size() - 1);
        }


        resultsAdapter.setLoaded();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        userSession = new UserSession(this);
        history = userSession.getSearchHistory();

        toolbar = findViewById(R.id.appBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (getIntent().getStringExtra("search_string") != null) {
            query = getIntent().getStringExtra("search_string");
        }
        if (getIntent().getStringExtra("module_name") != null) {
            moduleName = getIntent().getStringExtra("module_name");
        }

        progressView = findViewById(R.id.progress);
        errorView = findViewById(R.id.error);
        errorPrimary = errorView.findViewById(R.id.err_msg_primary);
        errorSecondary = errorView.findViewById(R.id.err_msg_secondary);

        resultsRecycler = findViewById(R.id.rv_search_result);
        historyRecycler = findViewById(R.id.rv_search_history);
        resultsRecycler.setLayoutManager(new CustomLinearLayoutManager(this));
        historyRecycler.setLayoutManager(new CustomLinearLayoutManager(this));

        // The presenter gets this activity as its view, so its replies arrive through the methods
        // below.
        presenter = new SearchPresenterImpl(BillingProvider.getInstance(this), this);
        searchParams = new HashMap<String, String>();
        searchParams.put("q", query);

        if (moduleName != null) {
            searchParams.put("module_name", moduleName);
        }
        presenter.search(searchParams);

        // The toolbar shows the query text, which is null if none was passed.
        setToolbarTitle(query);

        // The error view doubles as a retry button: it hides itself and repeats the first-page
        // search.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorView.setVisibility(View.GONE);
                presenter.search(searchParams);
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.main, menu);
        searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // A submitted query goes to navigator.openSearch together with the current module,
                // rather than searching again on this screen.
                navigator.openSearch(ActivitySearch.this, query, moduleName);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves text changes to the SearchView's default handling.
                return false;
            }
        });
        AppUtils.setupMenu(menu, this);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showSearchResults(List<Object> results) {
        // Example: a history of "a,b" and the query "c" save "a,b,c", and a null history saves
        // just the query; this runs on each first-page result, so repeated queries are stored
        // again.
        history = history == null ? query : history + "," + query;
        userSession.saveSearchHistory(history);
        historyRecycler.setVisibility(View.GONE);
        resultsRecycler.setVisibility(View.VISIBLE);
        // The cast expects the presenter to pass an ArrayList. The adapter and this activity share
        // that list, so the appends in showResults reach the adapter.
        this.results = (ArrayList) results;
        resultsAdapter = new ResultsAdapter(this, this.results, resultsRecycler, RecyclerView.NO_POSITION, 0, true);
        resultsAdapter.setModuleName(moduleName);

        resultsAdapter.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // loadMore is skipped while the adapter reports it is loading; showResults calls
                // setLoaded once a page arrives.
                if (!resultsAdapter.isLoading())
                    loadMore();
            }
        });
        resultsAdapter.setResultsListener(new ResultsAdapter.ResultsListener() {
            @Override
            public void onItemClick(FeedItem item) {

                // A null item is reported to Crashlytics and is still passed to openItem.
                if (item == null) {
                    FirebaseCrashlytics.getInstance().recordException(new NullPointerException());
                }
                navigator.openItem(ActivitySearch.this, item);
            }

            @Override
            public void onSectionClick(ForumSection section) {
            }

            @Override
            public void onItemViewed(FeedItem item) {
            }

            @Override
            public void onItemShare(FeedItem item) {
            }

            @Override
            public void onLinkClick(String url, String title, String moduleName) {
            }

            @Override
            public void onItemSaved(FeedItem item) {

            }

        });
        resultsRecycler.setAdapter(resultsAdapter);

    }

    @Override
    public void setLoading(boolean loading) {
        // Only the progress view is switched here; the error and list views are left as they are.
        if (loading)
            progressView.setVisibility(View.VISIBLE);
        else
            progressView.setVisibility(View.GONE);
    }
}
