/*
 * Lists every note from the local database as rows of title and text, and passes a tapped note to
 * the host activity. The list is refilled on each resume, so notes saved or changed elsewhere
 * appear when the user returns. The empty message shows only when nothing was loaded.
 */
package com.cylabex.acts.notes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.interactivemedia.lawyersclubindia.R;
import com.cylabex.acts.BillingProvider;
import com.cylabex.acts.data.Note;

/**
 * All of the member's notes, newest first; one opens through the host.
 */
public class NotesListFragment extends Fragment {

    public interface NotesListListener {
        void openNote(Note note);
    }

    private ArrayAdapter<Note> adapter;
    private TextView empty;

    public static NotesListFragment newInstance() {
        return new NotesListFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        // Notes are read synchronously, so the shared list layout's spinner is hidden at once.
        view.findViewById(R.id.progress).setVisibility(View.GONE);
        empty = view.findViewById(R.id.empty);
        empty.setText(R.string.str_no_notes);
        ListView list = view.findViewById(R.id.list);
        adapter = new ArrayAdapter<Note>(requireContext(), R.layout.each_list_row, R.id.tv_title) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                // Each row shows the section title and the note text on two lines of the single
                // text view.
                row.setText(getItem(position).getTitle() + "\n" + getItem(position).getText());
                return row;
            }
        };
        list.setAdapter(adapter);
        // The host activity must implement NotesListListener, and the tapped Note is taken from
        // the adapter at the clicked position.
        list.setOnItemClickListener((parent, row, position, id) ->
                ((NotesListListener) getActivity()).openNote(adapter.getItem(position)));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing first stops notes from appearing twice when the fragment resumes again.
        adapter.clear();
        adapter.addAll(BillingProvider.getDatabase(requireContext()).getNotes());
        empty.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
