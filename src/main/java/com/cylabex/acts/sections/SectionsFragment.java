/*
 * In onCreate, picks one of three SectionsLoader setups from its arguments: a chapter with its
 * section code, the bookmarks filter, or a section code alone. SectionsPresenter drives loading
 * and calls back through SectionsView, and showSections copies each result into the list behind
 * the adapter. On every resume the presenter loads again, with a flag saying whether the list is
 * still empty.
 */
package com.cylabex.acts.sections;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;

import com.interactivemedia.lawyersclubindia.R;
import com.cylabex.acts.AppUtils;
import com.cylabex.acts.BillingProvider;
import com.cylabex.acts.data.Chapter;
import com.cylabex.acts.data.ContentItem;
import com.cylabex.acts.data.callbacks.ProfileService;

import java.util.ArrayList;
import java.util.List;

/**
 * The sections of an act, of one chapter, or the bookmarked ones. A section opens through the
 * host with the extras that let the section pager load the same list.
 */
public class SectionsFragment extends Fragment implements SectionsView {

    public interface SectionListener {
        void setToolbarTitle(String title);

        void onLinkClicked(ContentItem item, Bundle extras);
    }

    /**
     * This list backs the adapter directly, so it must be changed in place and followed by
     * notifyDataSetChanged.
     */
    private final ArrayList<ContentItem> sections = new ArrayList<>();
    private ArrayAdapter<ContentItem> adapter;
    private SectionsPresenter presenter;
    private View progress;
    private TextView empty;

    public static SectionsFragment newInstance() {
        // The default code arrives as a string and is parsed here, so a non-numeric value would
        // throw NumberFormatException.
        return newInstance(Integer.parseInt(AppUtils.getDefaultSectionCode()));
    }

    public static SectionsFragment newInstance(int sectionCode) {
        Bundle args = new Bundle();
        args.putInt("section_code", sectionCode);
        SectionsFragment fragment = new SectionsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only the filter "bookmarks" is recognised in onCreate. Any other filter falls back to the
     * section-code loader with code 0, because no code is stored.
     */
    public static SectionsFragment newInstance(String filter) {
        Bundle args = new Bundle();
        args.putString("filter", filter);
        SectionsFragment fragment = new SectionsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static SectionsFragment newInstanceForChapter(Chapter chapter, int sectionCode) {
        SectionsFragment fragment = newInstance(sectionCode);
        fragment.getArguments().putParcelable("chapter", chapter);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        ProfileService database = BillingProvider.getDatabase(requireContext());
        Chapter chapter = args.getParcelable("chapter");
        SectionsLoader loader;
        // A chapter takes precedence over a filter, because the checks run in this order.
        if (chapter != null) {
            loader = new SectionsLoader(requireContext(), database, chapter, args.getInt("section_code"));
        } else if ("bookmarks".equals(args.getString("filter"))) {
            loader = new SectionsLoader(requireContext(), database, true);
        } else {
            loader = new SectionsLoader(requireContext(), database, args.getInt("section_code"));
        }
        // The LoaderManager is scoped to this fragment, so loads follow its lifecycle.
        presenter = new SectionsPresenter(this, database, loader, LoaderManager.getInstance(this));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        progress = view.findViewById(R.id.progress);
        empty = view.findViewById(R.id.empty);
        ListView list = view.findViewById(R.id.list);
        adapter = new ArrayAdapter<ContentItem>(requireContext(), R.layout.each_list_row, R.id.tv_title, sections) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                ContentItem section = getItem(position);
                row.setText(Html.fromHtml(section.getTitle()));
                // Header rows are bold, and because row views are recycled the typeface is set in
                // both cases.
                row.setTypeface(null, section.isHeader() ? Typeface.BOLD : Typeface.NORMAL);
                return row;
            }
        };
        list.setAdapter(adapter);
        // Clicks index into sections, which matches the adapter's positions because the adapter
        // wraps the same list.
        list.setOnItemClickListener((parent, row, position, id) -> openSection(sections.get(position)));
        Chapter chapter = getArguments().getParcelable("chapter");
        // The host is optional: without SectionListener no title is set and taps do nothing.
        if (chapter != null && getActivity() instanceof SectionListener) {
            ((SectionListener) getActivity()).setToolbarTitle(chapter.getTitle());
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is true while no rows are held, as on the first resume, and false on later
        // resumes that already have rows.
        presenter.loadSections(sections.isEmpty());
    }

    private void openSection(ContentItem section) {
        Bundle args = getArguments();
        Bundle extras = new Bundle();
        if (args.getParcelable("chapter") != null) {
            extras.putParcelable("chapter", args.getParcelable("chapter"));
        }
        if (args.getString("filter") != null) {
            extras.putString("filter", args.getString("filter"));
        }
        // The section code is always copied, as 0 for filter-only instances, while the chapter and
        // filter are added only when present.
        extras.putInt("section_code", args.getInt("section_code"));
        if (getActivity() instanceof SectionListener) {
            ((SectionListener) getActivity()).onLinkClicked(section, extras);
        }
    }

    @Override
    public void showProgress(boolean visible) {
        // Calls that arrive before the view exists find progress null and are ignored.
        if (progress != null) {
            progress.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showSections(List<ContentItem> loaded) {
        showProgress(false);
        sections.clear();
        sections.addAll(loaded);
        adapter.notifyDataSetChanged();
        // Visibility follows the new contents, so a reload that finds items hides the message
        // again.
        empty.setVisibility(sections.isEmpty() ? View.VISIBLE : View.GONE);
        empty.setText(R.string.str_no_sections);
    }

    /**
     * This callback and the three below have empty bodies, so this screen ignores them.
     */
    @Override
    public void onSectionSelected(ContentItem section) {
    }

    @Override
    public void onSectionLoaded(ContentItem sectionDetails) {
    }

    @Override
    public void onItemsChanged(Object sectionListItems) {
    }

    @Override
    public void onFilterChanged(String filter) {
    }
}
