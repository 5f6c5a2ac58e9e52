/*
 * Reports a bookmark request's outcome: the raw response text or a RequestError.
 */
package com.cylabex.acts.data.callbacks;

import com.cylabex.acts.network.model.RequestError;

public interface BookmarkListener {

    void onSuccess(String response);

    void onError(RequestError error);
}
