package com.cylabex.acts.dialogs;

import androidx.fragment.app.DialogFragment;

public class NotificationOffDialog extends DialogFragment {

    public interface NotificationOffListener {
        void onPositiveClick();

        void onNegativeClick();
    }

    public static NotificationOffDialog newInstance(String tag, String title, String message) {
        return new NotificationOffDialog();
    }

    public void setListener(NotificationOffListener listener) {
    }
}
