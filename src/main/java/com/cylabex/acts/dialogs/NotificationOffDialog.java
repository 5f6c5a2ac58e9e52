/*
 * Shows an OK/Cancel alert whose title and message come from the fragment arguments, and forwards
 * each button press to the listener the host set.
 */
package com.cylabex.acts.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A confirmation with a title and message; the host hears which button was pressed.
 */
public class NotificationOffDialog extends DialogFragment {

    public interface NotificationOffListener {
        void onPositiveClick();

        void onNegativeClick();
    }

    /**
     * Kept only in this field, not in the arguments. The host must therefore call setListener on
     * every instance, including one the system recreates, before a button can be pressed.
     */
    private NotificationOffListener listener;

    /**
     * The text goes into the arguments bundle so that it survives the dialog being recreated.
     */
    public static NotificationOffDialog newInstance(String tag, String title, String message) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        args.putString("title", title);
        args.putString("message", message);
        NotificationOffDialog dialog = new NotificationOffDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(NotificationOffListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(getArguments().getString("title"))
                .setMessage(getArguments().getString("message"))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> listener.onPositiveClick())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> listener.onNegativeClick())
                .create();
    }
}
