/*
 * Both entry points share fetch. It copies the caller's parameters, adds the search endpoint under
 * "url", and asks the provider for a feed. A first search drives the loading indicator and chooses
 * between the no-results and search-results views. Later pages go straight to showResults without
 * touching loading or the empty state.
 */
package com.cylabex.acts.search;

import com.cylabex.acts.BillingProvider;
import com.cylabex.acts.data.FeedEntry;
import com.cylabex.acts.data.callbacks.FeedCallback;
import com.cylabex.acts.network.model.RequestError;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Sends searches to search.asp through the provider and hands the pages to the view.
 */
public class SearchPresenterImpl implements SearchPresenter {

    private final BillingProvider provider;
    private final SearchResultsView view;

    public SearchPresenterImpl(BillingProvider provider, SearchResultsView view) {
        this.provider = provider;
        this.view = view;
    }

    @Override
    public void search(HashMap<String, String> params) {
        view.setLoading(true);
        fetch(params, true);
    }

    @Override
    public void loadMore(HashMap<String, String> params) {
        fetch(params, false);
    }

    private void fetch(HashMap<String, String> params, final boolean firstPage) {
        // The copy leaves the caller's map unchanged, so the caller can reuse it for the next
        // page.
        HashMap<String, String> request = new HashMap<>(params);
        request.put("url", BillingProvider.API + "search.asp");
        provider.fetchFeed(request, new FeedCallback() {
            @Override
            public void onEntry(FeedEntry entry) {
            }

            @Override
            public void onSuccess(ArrayList results) {
                if (!firstPage) {
                    view.showResults(results);
                    return;
                }
                view.setLoading(false);
                if (results.isEmpty()) {
                    view.showNoResults();
                } else {
                    view.showSearchResults(new ArrayList<Object>(results));
                }
            }

            @Override
            public void onError(RequestError error) {
                // Only a first search turned loading on, so only it turns loading off, but every
                // error still reaches the view.
                if (firstPage) {
                    view.setLoading(false);
                }
                view.showError(error.getMessage());
            }
        });
    }
}
