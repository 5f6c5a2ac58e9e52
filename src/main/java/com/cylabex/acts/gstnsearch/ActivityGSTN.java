/*
 * Hosts the GSTIN search screen: a FrGSTN fragment in the container, wired to a GstnPresenter
 * through a GstnController. An existing fragment is reused, but a new presenter and controller are
 * built on every onCreate, so a restored fragment is wired again each time.
 */
package com.cylabex.acts.gstnsearch;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.interactivemedia.lawyersclubindia.R;
import com.cylabex.acts.BaseActivity;
import com.cylabex.acts.data.FeedItem;
import com.cylabex.acts.UserSession;
import com.cylabex.acts.modules.remote.detail.GstnPresenter;

public class ActivityGSTN extends BaseActivity {

    private UserSession session;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gstn);
        Toolbar toolbar = findViewById(R.id.appBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        TextView textViewTitle = toolbar.findViewById(R.id.tvTitle);
        textViewTitle.setText("GSTIN Search");
        session = new UserSession(this);

        // After recreation the FragmentManager restores the fragment itself, and this lookup keeps
        // a second copy from being added.
        FrGSTN gstnFragment = (FrGSTN) getSupportFragmentManager().findFragmentById(R.id.container);
        if(gstnFragment == null)
        {
            gstnFragment = FrGSTN.newInstance();
            addFragment(R.id.container,gstnFragment);
        }
        // The presenter gets a FeedItem carrying only the screen title and an empty subtitle.
        FeedItem feedItem = new FeedItem();
        feedItem.setTitle("GSTIN Search");
        feedItem.setSubtitle("");
        GstnPresenter gstnPresenter = new GstnPresenter(feedItem,session,this);
        // The controller is not stored here. It receives the same fragment instance that the
        // container holds or is about to hold.
        new GstnController(gstnFragment,gstnPresenter);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
