package com.cylabex.acts.notes;

import androidx.fragment.app.Fragment;

import com.cylabex.acts.data.ContentItem;
import com.cylabex.acts.data.Note;

public class NoteFragment extends Fragment {

    public interface NoteListener {
        void onNoteClicked(ContentItem note);
    }

    public static NoteFragment newInstance(Note note) {
        return new NoteFragment();
    }
}
