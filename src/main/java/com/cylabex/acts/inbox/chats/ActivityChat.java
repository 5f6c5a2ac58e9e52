/*
 * Hosts a single ChatFragment for one conversation passed in under the "conversation" extra. The
 * fragment sets the toolbar title back through ChatTitleListener. newIntent writes the same key
 * that onCreate reads.
 */
package com.cylabex.acts.inbox.chats;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.interactivemedia.lawyersclubindia.R;
import com.cylabex.acts.BaseActivity;
import com.cylabex.acts.inbox.Conversation;

public class ActivityChat extends BaseActivity implements ChatFragment.ChatTitleListener {
    private Toolbar toolbar;

    /**
     * The key must match the getParcelableExtra call in onCreate, so a change to one needs a
     * change to the other.
     */
    public static Intent newIntent(Context context, Conversation conversation) {
        Intent intent = new Intent(context, ActivityChat.class);
        intent.putExtra("conversation",conversation);
        return intent;
    }
    /**
     * ChatFragment calls this. It works because toolbar is assigned in onCreate before the
     * fragment is added.
     */
    @Override
    public void setToolbarTitle(String name)
    {
        TextView textViewTitle = toolbar.findViewById(R.id.tvTitle);
        textViewTitle.setText(name);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        toolbar = findViewById(R.id.appBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The conversation is read on every creation but used only when the container is empty. A
        // restored fragment keeps the conversation it was created with.
        Conversation conversation = getIntent().getParcelableExtra("conversation");

        if(getSupportFragmentManager().findFragmentById(R.id.container)==null) {
            ChatFragment chatFragment = ChatFragment.newInstance(conversation);
            addFragment(R.id.container, chatFragment);

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow behaves like back, and the result comes from super.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
