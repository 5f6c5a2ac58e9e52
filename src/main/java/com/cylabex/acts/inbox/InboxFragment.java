package com.cylabex.acts.inbox;

import androidx.fragment.app.Fragment;

public class InboxFragment extends Fragment {

    public interface ConversationListener {
        void onConversationSelected(Conversation conversation);
    }

    public static InboxFragment newInstance() {
        return new InboxFragment();
    }
}
