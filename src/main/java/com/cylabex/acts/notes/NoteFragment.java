/*
 * Shows one saved note and the title of the section it belongs to, and a tap on that title hands
 * the section to the hosting activity. The note travels in the fragment arguments. The section is
 * looked up in the local database by the note's section id each time the view is built.
 */
package com.cylabex.acts.notes;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.interactivemedia.lawyersclubindia.R;
import com.cylabex.acts.BillingProvider;
import com.cylabex.acts.data.ContentItem;
import com.cylabex.acts.data.Note;

/**
 * One note with the section it is written on; the section opens through the host.
 */
public class NoteFragment extends Fragment {

    public interface NoteListener {
        void onNoteClicked(ContentItem section);
    }

    public static NoteFragment newInstance(Note note) {
        Bundle args = new Bundle();
        args.putParcelable("note", note);
        NoteFragment fragment = new NoteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_note, container, false);
        Note note = getArguments().getParcelable("note");
        // The lookup result is used without a null check, so the note's section id must exist in
        // the database.
        final ContentItem section = BillingProvider.getDatabase(requireContext()).getSection(note.getSectionId());
        ((TextView) view.findViewById(R.id.tv_note_text)).setText(note.getText());
        TextView sectionView = view.findViewById(R.id.tv_note_section);
        sectionView.setText(Html.fromHtml(section.getTitle()));
        // The host activity must implement NoteListener, because the cast happens at click time.
        sectionView.setOnClickListener(v -> ((NoteListener) getActivity()).onNoteClicked(section));
        return view;
    }
}
