/*
 * Edits the member's note for one section. Any existing note is loaded into the text field, and
 * saving writes a new Note through the database. Cancel and a successful save both ask the host
 * activity, which must implement NotesListener, to remove this fragment. An empty save keeps the
 * fragment open.
 */
package com.cylabex.acts.notes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.interactivemedia.lawyersclubindia.R;
import com.cylabex.acts.BillingProvider;
import com.cylabex.acts.data.ContentItem;
import com.cylabex.acts.data.Note;
import com.cylabex.acts.data.callbacks.ProfileService;

/**
 * Writes or changes the member's note on a section; the host closes it.
 */
public class NotesFragment extends Fragment {

    public interface NotesListener {
        void clearNoteFragment();
    }

    public static NotesFragment newInstance(ContentItem section) {
        Bundle args = new Bundle();
        args.putParcelable("section", section);
        NotesFragment fragment = new NotesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notes, container, false);
        final ContentItem section = getArguments().getParcelable("section");
        final ProfileService database = BillingProvider.getDatabase(requireContext());
        final NotesListener listener = (NotesListener) getActivity();
        final EditText text = view.findViewById(R.id.et_note);
        // The note is fetched by the section's id, and a null result leaves the field empty for a
        // new note.
        Note note = database.getNote(section.getId());
        if (note != null) {
            text.setText(note.getText());
        }
        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> listener.clearNoteFragment());
        view.findViewById(R.id.btn_save).setOnClickListener(v -> {
            // Trimming means input of only spaces or newlines counts as empty, so it is rejected
            // with a toast and the screen stays open.
            String written = text.getText().toString().trim();
            if (written.isEmpty()) {
                Toast.makeText(requireContext(), R.string.str_empty_note, Toast.LENGTH_SHORT).show();
                return;
            }
            // The note keeps the section's id and title along with the text, and the notes list
            // shows that title as the first line of each row.
            database.saveNote(new Note(section.getId(), section.getTitle(), written));
            Toast.makeText(requireContext(), R.string.str_note_saved, Toast.LENGTH_SHORT).show();
            listener.clearNoteFragment();
        });
        return view;
    }
}
