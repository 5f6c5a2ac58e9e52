/*
 * Lists the chapters of the act whose id arrives in the arguments, reading them from the local
 * database while the view is built. A tapped row goes to the hosting activity's openSection when
 * that activity implements ChapterListener; otherwise the tap does nothing. The shared list
 * layout's progress bar is hidden, since nothing loads in the background.
 */
package com.cylabex.acts.Chapters;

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
import com.cylabex.acts.BackAwareFragment;
import com.cylabex.acts.BillingProvider;
import com.cylabex.acts.data.Chapter;

import java.util.ArrayList;

/**
 * The chapters of an act; one opens its sections through the host.
 */
public class ChaptersFragment extends Fragment implements BackAwareFragment {

    /**
     * Implemented by the host activity to open a chapter's sections.
     */
    public interface ChapterListener {
        void openSection(Chapter chapter);
    }

    public static ChaptersFragment newInstance(int actId) {
        // The act id travels in the arguments so it survives the fragment being recreated.
        Bundle args = new Bundle();
        args.putInt("act_id", actId);
        ChaptersFragment fragment = new ChaptersFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        view.findViewById(R.id.progress).setVisibility(View.GONE);
        // The query runs on the calling thread during view creation. The arguments must hold
        // "act_id", which newInstance provides.
        final ArrayList<Chapter> chapters = BillingProvider.getDatabase(requireContext())
                .getChapters(getArguments().getInt("act_id"));
        ListView list = view.findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<Chapter>(requireContext(), R.layout.each_list_row, R.id.tv_title, chapters) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                // The stock adapter would show toString, so the row's text is replaced with the
                // chapter title.
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setText(getItem(position).getTitle());
                return row;
            }
        });
        list.setOnItemClickListener((parent, row, position, id) -> {
            // The cast is guarded, so a host without the listener simply ignores taps.
            if (getActivity() instanceof ChapterListener) {
                ((ChapterListener) getActivity()).openSection(chapters.get(position));
            }
        });
        TextView empty = view.findViewById(R.id.empty);
        empty.setText(R.string.str_no_chapters);
        // The empty message shows only when the act has no chapters.
        empty.setVisibility(chapters.isEmpty() ? View.VISIBLE : View.GONE);
        return view;
    }

    /**
     * In the home screen's container the chapters give way to the act's sections on back.
     */
    @Override
    public boolean consumesBack() {
        return true;
    }
}
