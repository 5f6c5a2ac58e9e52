package com.cylabex.acts.notes;

import androidx.fragment.app.Fragment;

import com.cylabex.acts.data.ContentItem;

public class NotesFragment extends Fragment {

    public interface NotesListener {
        void clearNoteFragment();
    }

    public static NotesFragment newInstance(ContentItem section) {
        return new NotesFragment();
    }
}
