/*
 * Reports a request's outcome as response text or as an error message.
 */
package com.cylabex.acts.data.callbacks;

public interface ResponseCallback {

    void onSuccess(String response);

    void onError(String error);
}
