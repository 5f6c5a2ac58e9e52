package com.cylabex.acts.inbox.chats;

import androidx.fragment.app.Fragment;

import com.cylabex.acts.inbox.Conversation;

public class ChatFragment extends Fragment {

    public interface ChatTitleListener {
        void setToolbarTitle(String name);
    }

    public static ChatFragment newInstance(Conversation conversation) {
        return new ChatFragment();
    }
}
