/*
 * Builds the section screen from its arguments. The title and text are rendered as HTML, and a
 * bookmark button toggles against the database. The notes and next buttons forward to the host
 * activity, which must implement SectionDetailsListener. Paged instances also carry the next
 * section, which makes the next button visible, and they skip the showSection callback that
 * standalone instances send.
 */
package com.cylabex.acts.sectiondetails;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.interactivemedia.lawyersclubindia.R;
import com.cylabex.acts.BillingProvider;
import com.cylabex.acts.data.ContentItem;
import com.cylabex.acts.data.callbacks.ProfileService;

/**
 * The text of one section with its bookmark, notes and next actions. A section that arrives with
 * its id only is read from the database.
 */
public class SectionDetailsFragment extends Fragment {

    public interface SectionDetailsListener {
        void nextSection();

        void openNotes();

        void showSection(ContentItem section);
    }

    public static SectionDetailsFragment newInstance(ContentItem section) {
        Bundle args = new Bundle();
        args.putParcelable("section", section);
        SectionDetailsFragment fragment = new SectionDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The extra values go into the bundle that newInstance just built, and here "next" is used
     * only for the next button's visibility.
     */
    public static SectionDetailsFragment newPagedInstance(ContentItem section, ContentItem next) {
        SectionDetailsFragment fragment = newInstance(section);
        fragment.getArguments().putBoolean("paged", true);
        fragment.getArguments().putParcelable("next", next);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_section_details, container, false);
        final ProfileService database = BillingProvider.getDatabase(requireContext());
        final SectionDetailsListener listener = (SectionDetailsListener) getActivity();
        ContentItem given = getArguments().getParcelable("section");
        // A missing title marks a section known only by its id, so the full record is read from
        // the database. The result is not null-checked, so the id must exist there.
        final ContentItem section = given.getTitle() == null ? database.getSection(given.getId()) : given;
        ((TextView) view.findViewById(R.id.tv_section_title)).setText(Html.fromHtml(section.getTitle()));
        ((TextView) view.findViewById(R.id.tv_section_text)).setText(
                section.getText() == null ? "" : Html.fromHtml(section.getText()));

        final Button bookmark = view.findViewById(R.id.btn_bookmark);
        bookmark.setText(database.isBookmarked(section) ? R.string.str_remove_bookmark : R.string.str_bookmark);
        bookmark.setOnClickListener(v -> {
            // The bookmark state is read from the database on each tap instead of being cached,
            // and the label is then set to match the new state.
            boolean bookmarked = !database.isBookmarked(section);
            database.setBookmarked(section, bookmarked);
            bookmark.setText(bookmarked ? R.string.str_remove_bookmark : R.string.str_bookmark);
        });
        view.findViewById(R.id.btn_notes).setOnClickListener(v -> listener.openNotes());
        View next = view.findViewById(R.id.btn_next);
        next.setOnClickListener(v -> listener.nextSection());
        if (getArguments().getParcelable("next") != null) {
            next.setVisibility(View.VISIBLE);
        }
        // For id 0 the actions container is hidden, whatever the next-button setting above.
        if (section.getId() == 0) {
            view.findViewById(R.id.actions).setVisibility(View.GONE);
        }
        // Standalone instances report the resolved section to the host, not the raw argument,
        // while paged instances skip this.
        if (!getArguments().getBoolean("paged")) {
            listener.showSection(section);
        }
        return view;
    }
}
