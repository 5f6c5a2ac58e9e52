/*
 * Shows the other-apps list. onCreate sets the toolbar title from the str_other_app string and
 * adds OtherAppsFragment to fr_container unless recreation has already restored it, and the up
 * arrow acts as back.
 */
package com.cylabex.acts.otherapps;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.interactivemedia.lawyersclubindia.R;
import com.cylabex.acts.BaseActivity;

public class ActivityOtherApps extends BaseActivity {

    private Toolbar toolbar;

    public static Intent createIntent(Context context) {
        return new Intent(context, ActivityOtherApps.class);
    }

    /**
     * Depends on toolbar, so it is only valid after onCreate has assigned it.
     */
    private void setToolbarTitle(String title) {
        ((TextView) toolbar.findViewById(R.id.tvTitle)).setText(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_apps);

        toolbar = findViewById(R.id.appBar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        setToolbarTitle(getResources().getString(R.string.str_other_app));

        // The null check keeps a restored fragment from being stacked with a new copy.
        if(getSupportFragmentManager().findFragmentById(R.id.fr_container)==null)
            showFragment(R.id.fr_container, OtherAppsFragment.newInstance());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Routes the up arrow to onBackPressed before the default handling runs.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
