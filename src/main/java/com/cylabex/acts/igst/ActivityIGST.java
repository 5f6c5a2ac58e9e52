/*
 * Hosts IGST browsing. A user whose session type is 2 gets a chapter list, anyone else a section
 * list, and both are built with tag 110 and added to frIGST only on first creation. The activity
 * is the listener for both fragments. They set its toolbar title through it, open a chapter
 * through ContentItem.open, and send clicked links to the inherited navigator.
 */
package com.cylabex.acts.igst;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.interactivemedia.lawyersclubindia.R;
import com.cylabex.acts.BaseActivity;
import com.cylabex.acts.Chapters.ChaptersFragment;
import com.cylabex.acts.data.Chapter;
import com.cylabex.acts.data.ContentItem;
import com.cylabex.acts.UserSession;
import com.cylabex.acts.sections.SectionsFragment;

public class ActivityIGST extends BaseActivity implements SectionsFragment.SectionListener , ChaptersFragment.ChapterListener {
    private Toolbar toolbar;

    /**
     * Fragments call this through their listener interfaces. It depends on toolbar, which onCreate
     * assigns right after setContentView.
     */
    @Override
    public void setToolbarTitle(String name)
    {
        TextView textViewTitle = toolbar.findViewById(R.id.tvTitle);
        textViewTitle.setText(name);
    }

    @Override
    public void openSection(Chapter chapter) {
        // Uses the same 110 that onCreate passes to whichever fragment it creates.
        final int igstTag=110;
        ContentItem.open(this, chapter, igstTag, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_igst);

        toolbar = findViewById(R.id.appBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        UserSession session = new UserSession(this);
        Fragment fr=getSupportFragmentManager().findFragmentById(R.id.frIGST);
        // When a fragment is restored, neither branch runs, so no title is set here on recreation.
        if(fr==null)
        {
            int igstTag=110;
            // A user type of 2 gets ChaptersFragment.newInstance(110); any other value, such as 1,
            // gets SectionsFragment.newInstance(110). Both branches set the same title.
            if(session.getUserType()== 2)
            {
                addFragment(R.id.frIGST, ChaptersFragment.newInstance(igstTag));
                setToolbarTitle(getResources().getString(R.string.title_activity_igst));
            }
            else{
                addFragment(R.id.frIGST, SectionsFragment.newInstance(igstTag));
                setToolbarTitle(getResources().getString(R.string.title_activity_igst));
            }

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onLinkClicked(ContentItem item, Bundle data) {
        // Links are forwarded with their Bundle unchanged.
        navigator.openContent(this, item, data);
    }
}
