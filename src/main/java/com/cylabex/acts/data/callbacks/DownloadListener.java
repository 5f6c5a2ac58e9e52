/*
 * Reports a download's outcome: success with no data, or a RequestError.
 */
package com.cylabex.acts.data.callbacks;

import com.cylabex.acts.network.model.RequestError;

public interface DownloadListener {

    void onSuccess();

    void onError(RequestError error);
}
