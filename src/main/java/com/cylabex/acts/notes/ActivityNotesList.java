/*
 * Hosts the notes list under a fixed "My Notes" title, adds NotesListFragment once, and forwards
 * the note the fragment picks to the navigator to open.
 */
package com.cylabex.acts.notes;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.interactivemedia.lawyersclubindia.R;
import com.cylabex.acts.BaseActivity;
import com.cylabex.acts.data.Note;

public class ActivityNotesList extends BaseActivity implements NotesListFragment.NotesListListener{

    private Toolbar toolbar;

    @Override
    public void openNote(Note note) {
        // Called by the list fragment when a note is chosen; the navigator decides how the note
        // screen is opened.
        navigator.openNote(this, note);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notes);

        toolbar = findViewById(R.id.appBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((TextView)toolbar.findViewById(R.id.tvTitle)).setText("My Notes");

        // Added only on first creation; after recreation the restored fragment is reused.
        if(getSupportFragmentManager().findFragmentById(R.id.frNotes)==null)
            showFragment(R.id.frNotes, NotesListFragment.newInstance());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation is treated as a back press.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
