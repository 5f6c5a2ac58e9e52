/*
 * Hosts the in-app products screen. It inflates its layout, binds the toolbar and installs it as
 * the action bar with the premium title and an up arrow, then places an FrInAppProducts fragment
 * in the container. The up arrow is routed to the back action.
 */
package com.cylabex.acts.products;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.interactivemedia.lawyersclubindia.R;
import com.cylabex.acts.BaseActivity;

public class ActivityInAppProducts extends BaseActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, ActivityInAppProducts.class);
    }

    @BindView(R.id.appBar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_app_products);
        // Binding must run before the toolbar is used in the next lines, since the field stays
        // null until this call fills it.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        ((TextView) toolbar.findViewById(R.id.tvTitle)).setText(R.string.nav_premium);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Adding only when the container is empty keeps a recreated activity, whose fragment
        // manager restores the old fragment, from stacking a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            addFragment(R.id.container, FrInAppProducts.newInstance());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
