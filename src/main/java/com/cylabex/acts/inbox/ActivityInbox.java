/*
 * Shows the user's conversation list in an InboxFragment and opens a chat screen for each
 * conversation the fragment reports as selected. newIntent gives callers a launch intent with no
 * extras. The fragment is added only when the container is empty, so a recreated activity keeps
 * the restored one.
 */
package com.cylabex.acts.inbox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.interactivemedia.lawyersclubindia.R;
import com.cylabex.acts.BaseActivity;
import com.cylabex.acts.UserSession;
import com.cylabex.acts.inbox.chats.ActivityChat;

public class ActivityInbox extends BaseActivity implements InboxFragment.ConversationListener {

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, ActivityInbox.class);
        return intent;
    }

    @Override
    public void onConversationSelected(Conversation conversation) {
        startActivity(ActivityChat.newIntent(this, conversation));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inbox);

        new UserSession(this);

        Toolbar toolbar = findViewById(R.id.appBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        TextView textViewTitle = toolbar.findViewById(R.id.tvTitle);
        textViewTitle.setText(getResources().getString(R.string.str_inbox));

        if(getSupportFragmentManager().findFragmentById(R.id.container)==null)
            addFragment(R.id.container,InboxFragment.newInstance());

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow behaves like the system back button, and super still runs afterwards.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
