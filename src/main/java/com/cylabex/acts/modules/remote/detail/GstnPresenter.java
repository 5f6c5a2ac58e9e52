package com.cylabex.acts.modules.remote.detail;

import android.content.Context;

import com.cylabex.acts.UserSession;
import com.cylabex.acts.data.FeedItem;

/**
 * Gives the GSTIN search screen its page: the item it shows gets the search page's address.
 */
public class GstnPresenter {

    public static final String SEARCH_URL = "https://www.legalhub.example/gst/search_gstin.asp";

    private final FeedItem item;

    public GstnPresenter(FeedItem item, UserSession session, Context context) {
        this.item = item;
        item.setUrl(SEARCH_URL);
    }

    public String getUrl() {
        return item.getUrl();
    }
}
