/*
 * Lists the files of one assets folder, named without their extension, and hands the tapped file
 * to the hosting activity, which must implement LocalFileCallback. The list is built once, when
 * the view is created. A folder that cannot be read, or that holds no files, shows the empty text
 * instead.
 */
package com.cylabex.acts.modules.local;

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
import com.cylabex.acts.data.LocalFile;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The files under one folder of the app's assets; one is handed to the host to open.
 */
public class LocalFragments extends Fragment {

    public interface LocalFileCallback {
        <T> void onItemSelected(T t);
    }

    public static LocalFragments newInstance(String path, boolean flag) {
        Bundle args = new Bundle();
        args.putString("path", path);
        LocalFragments fragment = new LocalFragments();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        // Nothing loads in the background, so the progress view of the shared list layout is
        // hidden at once.
        view.findViewById(R.id.progress).setVisibility(View.GONE);
        String path = getArguments().getString("path");
        final ArrayList<LocalFile> files = new ArrayList<>();
        try {
            for (String name : requireContext().getAssets().list(path)) {
                // The regex drops the last dot and everything after it: "form1.pdf" becomes
                // "form1", "a.b.txt" becomes "a.b", and a name with no dot stays as it is. The
                // full asset path is kept so the file can be opened later.
                files.add(new LocalFile(name.replaceFirst("\\.[^.]*$", ""), path + "/" + name));
            }
        } catch (IOException ignored) {
        }
        ListView list = view.findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<>(requireContext(), R.layout.each_list_row, R.id.tv_title, files));
        list.setOnItemClickListener((parent, row, position, id) ->
                ((LocalFileCallback) getActivity()).onItemSelected(files.get(position)));
        TextView empty = view.findViewById(R.id.empty);
        empty.setText(R.string.str_no_items);
        empty.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
        return view;
    }
}
