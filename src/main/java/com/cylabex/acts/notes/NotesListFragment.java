package com.cylabex.acts.notes;

import androidx.fragment.app.Fragment;

import com.cylabex.acts.data.Note;

public class NotesListFragment extends Fragment {

    public interface NotesListListener {
        void openNote(Note note);
    }

    public static NotesListFragment newInstance() {
        return new NotesListFragment();
    }
}
