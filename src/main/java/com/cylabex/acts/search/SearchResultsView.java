/*
 * Callbacks for search: loading state, errors, the empty case, the first page and further pages.
 */
package com.cylabex.acts.search;

import java.util.List;

public interface SearchResultsView {

    void showError(String errorMessage);

    void showNoResults();

    void showResults(List<Object> results);

    void showSearchResults(List<Object> results);

    void setLoading(boolean loading);
}
