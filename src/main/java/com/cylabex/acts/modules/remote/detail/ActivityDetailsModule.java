/*
 * Shows one feed item on a native detail screen, or sends it to the common web screen when it
 * cannot be shown natively. createIntent makes that choice and, for the native case, parcels the
 * item under "data" and the caller's label under "module_name". onCreate reads both back, picks
 * the toolbar title and adds DetailFragment to the container once.
 */
package com.cylabex.acts.modules.remote.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.interactivemedia.lawyersclubindia.R;
import com.cylabex.acts.ActivityCommonWeb;
import com.cylabex.acts.AppUtils;
import com.cylabex.acts.BaseActivity;
import com.cylabex.acts.data.FeedItem;

public class ActivityDetailsModule extends BaseActivity implements DetailFragment.DetailListener {

    private String name;

    /**
     * Relies on toolbar, which is only assigned in onCreate, so this must not be called before
     * then.
     */
    public void setToolbarTitle(String title) {
        ((TextView) toolbar.findViewById(R.id.tvTitle)).setText(title);
    }

    private Toolbar toolbar;

    // Items that cannot be shown natively are opened in the common web screen
    public static Intent createIntent(Context context, FeedItem item, String name) {
        // The native screen is chosen when the item has a non-empty module name and a positive id,
        // when its URL lacks "ledgerhub.example", or when the URL contains "/webapp". For example,
        // an item with an empty module name on a ledgerhub.example page without "/webapp" goes to
        // the web screen.
        if ((item.getModuleName() != null && !item.getModuleName().equals("") && item.getId() > 0) || !item.getUrl().contains("ledgerhub.example") || item.getUrl().contains("/webapp"))
            return new Intent(context, ActivityDetailsModule.class)
                    .putExtra("data", item)
                    .putExtra("module_name", name);
        else
            return ActivityCommonWeb.createIntent(context, item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_module);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        toolbar = findViewById(R.id.appBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        FeedItem item = getIntent().getParcelableExtra("data");
        name = getIntent().getStringExtra("module_name");

        // The item's own module name overrides the label from the extra; an empty or missing one
        // keeps that label, and "notice_circulars" gets a fixed title instead of the formatted
        // name.
        if(item!=null && item.getModuleName()!=null) {
            if (!item.getModuleName().equals("")) {
                if (item.getModuleName().equals("notice_circulars")) {
                    name = "Notifications/Circulars";
                } else
                    name = item.getModuleName() != null ? AppUtils.formatModuleName(item.getModuleName()) : "";
            }
        }
        setToolbarTitle(name);

        // After recreation the fragment manager restores the existing fragment, so a new one is
        // added only on first creation.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null)
            showFragment(R.id.container, DetailFragment.newInstance(item));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

}
