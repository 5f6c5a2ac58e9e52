package com.cylabex.acts.sectiondetails;

import androidx.fragment.app.Fragment;

import com.cylabex.acts.data.ContentItem;

public class SectionDetailsFragment extends Fragment {

    public interface SectionDetailsListener {
        void nextSection();

        void openNotes();

        void showSection(ContentItem section);
    }

    public static SectionDetailsFragment newInstance(ContentItem section) {
        return new SectionDetailsFragment();
    }

    public static SectionDetailsFragment newPagedInstance(ContentItem section, ContentItem next) {
        return new SectionDetailsFragment();
    }
}
