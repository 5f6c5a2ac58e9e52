/*
 * Lists conversations from the server through the base remote list, showing the name and last
 * message in each row. While the fragment is started, it reloads whenever a private-message
 * broadcast arrives. A tap converts the row to a Conversation and hands it to the host activity.
 */
package com.cylabex.acts.inbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cylabex.acts.modules.remote.RemoteListFragment;

import org.json.JSONObject;

/**
 * The member's conversations, latest first; a private message arriving reloads them.
 */
public class InboxFragment extends RemoteListFragment {

    public interface ConversationListener {
        void onConversationSelected(Conversation conversation);
    }

    /**
     * Calls the base load, refetching the whole list, for each broadcast received.
     */
    private final BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            load();
        }
    };

    public static InboxFragment newInstance() {
        return new InboxFragment();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and removed in onStop, so only broadcasts sent while the fragment
        // is started trigger a reload. Local broadcasts come only from within this app's process.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(messageReceiver, new IntentFilter("com.cylabex.acts.PM_RECIEVED"));
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(messageReceiver);
        super.onStop();
    }

    @Override
    protected String url() {
        return "conversations.asp";
    }

    @Override
    protected String[] lines(JSONObject conversation) {
        return new String[]{conversation.optString("name"), conversation.optString("last_message")};
    }

    /**
     * The host activity must implement ConversationListener, otherwise the cast throws
     * ClassCastException.
     */
    @Override
    protected void onItemClick(JSONObject conversation) {
        ((ConversationListener) getActivity()).onConversationSelected(Conversation.fromJson(conversation));
    }
}
