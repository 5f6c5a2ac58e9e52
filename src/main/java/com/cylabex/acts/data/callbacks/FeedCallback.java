package com.cylabex.acts.data.callbacks;

import com.cylabex.acts.data.FeedEntry;
import com.cylabex.acts.network.model.RequestError;

import java.util.ArrayList;

/**
 * Answers of a feed request: the header entry first, then the items.
 */
public interface FeedCallback {

    void onEntry(FeedEntry entry);

    void onSuccess(ArrayList results);

    void onError(RequestError error);
}
