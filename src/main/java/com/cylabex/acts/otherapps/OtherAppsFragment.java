/*
 * Gives the shared remote list its endpoint, the two lines shown for each app, and the action for
 * a tap.
 */
package com.cylabex.acts.otherapps;

import android.content.Intent;
import android.net.Uri;

import com.cylabex.acts.modules.remote.RemoteListFragment;

import org.json.JSONObject;

/**
 * The maker's other apps; one opens its store page.
 */
public class OtherAppsFragment extends RemoteListFragment {

    public static OtherAppsFragment newInstance() {
        return new OtherAppsFragment();
    }

    @Override
    protected String url() {
        return "other_apps.asp";
    }

    @Override
    protected String[] lines(JSONObject app) {
        // optString returns an empty string for a missing key, so an app without a description
        // shows a blank second line.
        return new String[]{app.optString("name"), app.optString("description")};
    }

    @Override
    protected void onItemClick(JSONObject app) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.optString("url"))));
    }
}
