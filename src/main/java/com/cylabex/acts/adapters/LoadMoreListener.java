/*
 * ResultsAdapter calls onLoadMore when scrolling nears the end of its list, so that another page
 * can be fetched.
 */
package com.cylabex.acts.adapters;

public interface LoadMoreListener {

    void onLoadMore();
}
