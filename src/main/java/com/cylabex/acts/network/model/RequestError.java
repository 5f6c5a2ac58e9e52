/*
 * Wraps a message to show for a failed request; from() checks for a lost connection first, then
 * for a server reply, then falls back to a general retry text.
 */
package com.cylabex.acts.network.model;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;

/**
 * A failed request, with a message fit to show the member.
 */
public class RequestError {

    private final String message;

    public RequestError(String message) {
        this.message = message;
    }

    public static RequestError from(VolleyError error) {
        if (error instanceof NoConnectionError) {
            return new RequestError("Please check your internet connection");
        }
        if (error.networkResponse != null) {
            // A reply with status 503 gives "Server error 503".
            return new RequestError("Server error " + error.networkResponse.statusCode);
        }
        return new RequestError("Something went wrong, please try again");
    }

    public String getMessage() {
        return message;
    }
}
