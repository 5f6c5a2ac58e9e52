/*
 * Contract for running a search and loading further result pages from parameters the caller
 * supplies.
 */
package com.cylabex.acts.search;

import java.util.HashMap;

public interface SearchPresenter {

    void search(HashMap<String, String> params);

    void loadMore(HashMap<String, String> params);
}
