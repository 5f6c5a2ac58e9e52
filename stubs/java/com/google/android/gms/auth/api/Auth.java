// Stand-in for Google Sign-In's Auth entry point (not served): the account comes back in the result intent's extras.
package com.google.android.gms.auth.api;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class Auth {
    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>();

    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi() {
        @Override
        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
        }

        @Override
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            // Unlike Google Sign-In, which reads a parceled account and status, this builds the
            // account from string extras and fails when email is missing.
            Bundle extras = data == null ? null : data.getExtras();
            if (extras == null || extras.getString("email") == null) {
                return new GoogleSignInResult(null);
            }
            String photoUrl = extras.getString("photo_url");
            return new GoogleSignInResult(new GoogleSignInAccount(extras.getString("email"), extras.getString("id"),
                    extras.getString("display_name"), photoUrl == null ? null : Uri.parse(photoUrl)));
        }
    };

    private Auth() {
    }
}
