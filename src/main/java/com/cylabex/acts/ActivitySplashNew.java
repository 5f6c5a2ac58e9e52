/*
 * Hands off at once to the login screen's start intent and finishes, so this screen never stays on
 * the back stack.
 */
package com.cylabex.acts;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cylabex.acts.login.ActivityLogin;

public class ActivitySplashNew extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = ActivityLogin.getStartIntent(this);
        startActivity(i);
        finish();
    }
}
