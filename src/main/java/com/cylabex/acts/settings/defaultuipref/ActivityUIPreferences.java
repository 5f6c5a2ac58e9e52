/*
 * Shows the "Personalise" screen. It sets up the toolbar with an up arrow and adds the UI
 * preferences fragment to its container. The fragment is added only when the container is empty,
 * so a recreated activity reuses the restored fragment instead of stacking a second one. Pressing
 * the up arrow acts like back.
 */
package com.cylabex.acts.settings.defaultuipref;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.interactivemedia.lawyersclubindia.R;
import com.cylabex.acts.BaseActivity;

public class ActivityUIPreferences extends BaseActivity {

    public static Intent createIntent(Context context) {

        return new Intent(context, ActivityUIPreferences.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uipreferences);

        Toolbar toolbar = (Toolbar) findViewById(R.id.appBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        TextView tvTitle = (TextView) toolbar.findViewById(R.id.tvTitle);
        tvTitle.setText("Personalise");

        // On recreation the fragment manager has already restored the fragment, so a fresh one is
        // added only on first creation.
        if (getSupportFragmentManager().findFragmentById(R.id.fr_ui_pref) == null) {
            addFragment(R.id.fr_ui_pref, UIPreferencesFragment.newInstance());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow acts as back, and the call still reaches super afterwards.
                onBackPressed();
                break;

        }
        return super.onOptionsItemSelected(item);
    }
}
