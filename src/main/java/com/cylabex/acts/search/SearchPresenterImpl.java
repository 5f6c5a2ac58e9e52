package com.cylabex.acts.search;

import com.cylabex.acts.BillingProvider;

import java.util.HashMap;

public class SearchPresenterImpl implements SearchPresenter {

    public SearchPresenterImpl(BillingProvider provider, SearchResultsView view) {
    }

    @Override
    public void search(HashMap<String, String> params) {
    }

    @Override
    public void loadMore(HashMap<String, String> params) {
    }
}
