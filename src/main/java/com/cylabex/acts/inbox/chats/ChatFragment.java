/*
 * Shows one conversation's messages from the server through the base remote list, anchored to the
 * bottom, and posts new messages typed in the box below. The Conversation comes from the arguments
 * and supplies both the toolbar title and the conversation_id sent with every fetch and send. A
 * successful send clears the box and reloads, and a private-message broadcast reloads while the
 * fragment is started.
 */
package com.cylabex.acts.inbox.chats;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.interactivemedia.lawyersclubindia.R;
import com.cylabex.acts.BillingProvider;
import com.cylabex.acts.data.callbacks.ResponseListener;
import com.cylabex.acts.inbox.Conversation;
import com.cylabex.acts.modules.remote.RemoteListFragment;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The messages of one conversation and a box to send another; a private message arriving
 * reloads them.
 */
public class ChatFragment extends RemoteListFragment {

    public interface ChatTitleListener {
        void setToolbarTitle(String name);
    }

    private Conversation conversation;
    private EditText input;

    /**
     * Refetches the whole conversation on each broadcast.
     */
    private final BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            load();
        }
    };

    public static ChatFragment newInstance(Conversation conversation) {
        Bundle args = new Bundle();
        args.putParcelable("conversation", conversation);
        ChatFragment fragment = new ChatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before the base view is built, because params() dereferences conversation.
        conversation = getArguments().getParcelable("conversation");
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ((ListView) view.findViewById(R.id.list)).setStackFromBottom(true);
        input = view.findViewById(R.id.et_message);
        view.findViewById(R.id.btn_send).setOnClickListener(v -> send());
        ((ChatTitleListener) getActivity()).setToolbarTitle(conversation.getName());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so reloads happen only while the fragment is
        // started.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(messageReceiver, new IntentFilter("com.cylabex.acts.PM_RECIEVED"));
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(messageReceiver);
        super.onStop();
    }

    /**
     * Swaps in the chat layout, which must contain the list, et_message and btn_send that
     * onCreateView looks up.
     */
    @Override
    protected int layout() {
        return R.layout.fragment_chat;
    }

    @Override
    protected String url() {
        return "messages.asp";
    }

    @Override
    protected HashMap<String, String> params() {
        HashMap<String, String> params = super.params();
        params.put("conversation_id", String.valueOf(conversation.getId()));
        return params;
    }

    @Override
    protected String[] lines(JSONObject message) {
        // The second line is the sender name and the date separated by two spaces.
        return new String[]{message.optString("body"), message.optString("sender_name") + "  " + message.optString("date")};
    }

    private void send() {
        String body = input.getText().toString().trim();
        // Blank or whitespace-only input is refused with a toast, and nothing is sent.
        if (body.isEmpty()) {
            Toast.makeText(getActivity(), R.string.str_empty_message, Toast.LENGTH_SHORT).show();
            return;
        }
        // Starts from the fetch parameters, so the message carries the same conversation_id, plus
        // msg_body.
        HashMap<String, String> params = params();
        params.put("msg_body", body);
        BillingProvider.getInstance(requireContext()).postRequest(BillingProvider.API + "send_message.asp", params, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                // The reply is read as flag#message. For example, "true#ok" clears the box and
                // reloads, while "false#Blocked" routes Blocked to onError as a toast.
                String[] split = response.split("#");
                if (Boolean.parseBoolean(split[0])) {
                    input.setText("");
                    load();
                } else {
                    onError(split[1]);
                }
            }

            @Override
            public void onError(String error) {
                // The reply can arrive after the fragment is detached, when getActivity() is null;
                // in that case the error is dropped.
                if (isAdded()) {
                    Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
