/*
 * Displays one note. createIntent parcels it under "note", onCreate reads it back, titles the
 * toolbar with it and adds NoteFragment once, and section clicks from that fragment are handed to
 * the navigator as content to open.
 */
package com.cylabex.acts.notes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.interactivemedia.lawyersclubindia.R;
import com.cylabex.acts.BaseActivity;
import com.cylabex.acts.data.ContentItem;
import com.cylabex.acts.data.Note;

public class ActivityNote extends BaseActivity implements NoteFragment.NoteListener {

    public static Intent createIntent(Context context, Note note) {
        return new Intent(context, ActivityNote.class)
                .putExtra("note", note);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note);

        Toolbar toolbar = findViewById(R.id.appBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Note note = getIntent().getParcelableExtra("note");

        // A missing note leaves the title unset, but the fragment is still created with it.
        if(note!=null)
        ((TextView) toolbar.findViewById(R.id.tvTitle)).setText(note.getTitle());

        // Skips adding when recreation has already restored the fragment, which avoids a
        // duplicate.
        if (getSupportFragmentManager().findFragmentById(R.id.frNote) == null)
            showFragment(R.id.frNote, NoteFragment.newInstance(note));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onNoteClicked(ContentItem section) {
        navigator.openContent(this, section);
    }
}
