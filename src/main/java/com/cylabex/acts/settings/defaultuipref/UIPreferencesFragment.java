/*
 * Reuses the generic list layout to show the home tab names as single-choice rows under a header,
 * and keeps the chosen index in private preferences. The header takes list position 0, so reading
 * and writing the preference shift the index by one in opposite directions.
 */
package com.cylabex.acts.settings.defaultuipref;

import android.content.Context;
import android.content.SharedPreferences;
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

/**
 * The home tab that opens first, kept in "act_pref" under "default_tab" for the home screen.
 */
public class UIPreferencesFragment extends Fragment {

    public static UIPreferencesFragment newInstance() {
        return new UIPreferencesFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        // The rows come synchronously from a string array, so the loading indicator is hidden at
        // once.
        view.findViewById(R.id.progress).setVisibility(View.GONE);
        final SharedPreferences prefs = requireContext().getSharedPreferences("act_pref", Context.MODE_PRIVATE);
        ListView list = view.findViewById(R.id.list);
        TextView header = (TextView) inflater.inflate(R.layout.each_list_row, list, false);
        header.setText(R.string.str_default_tab);
        // Passing false makes the header unselectable, so only the tab rows respond to taps.
        list.addHeaderView(header, null, false);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_single_choice,
                getResources().getStringArray(R.array.home_tabs)));
        // Stored index plus one skips the header: with nothing saved, the default 0 checks
        // position 1, the first tab.
        list.setItemChecked(prefs.getInt("default_tab", 0) + 1, true);
        // Position minus one undoes the header offset, so tapping position 3 saves 2; apply writes
        // to disk in the background.
        list.setOnItemClickListener((parent, row, position, id) -> prefs.edit().putInt("default_tab", position - 1).apply());
        return view;
    }
}
