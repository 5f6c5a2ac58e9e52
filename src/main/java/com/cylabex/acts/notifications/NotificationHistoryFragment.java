package com.cylabex.acts.notifications;

import androidx.fragment.app.Fragment;

public class NotificationHistoryFragment extends Fragment {

    public static NotificationHistoryFragment newInstance() {
        return new NotificationHistoryFragment();
    }
}
