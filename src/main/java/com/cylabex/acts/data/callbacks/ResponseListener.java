/*
 * Receives a request's raw response text, or an error as plain text.
 */
package com.cylabex.acts.data.callbacks;

public interface ResponseListener {

    void onResponse(String response);

    void onError(String error);
}
