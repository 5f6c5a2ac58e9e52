/*
 * Receives a submission's raw response text, or a RequestError on failure.
 */
package com.cylabex.acts.data.callbacks;

import com.cylabex.acts.network.model.RequestError;

public interface SubmitCallback {

    void onResponse(String response);

    void onError(RequestError error);
}
