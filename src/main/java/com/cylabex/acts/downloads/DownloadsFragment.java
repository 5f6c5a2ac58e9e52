/*
 * Lists the downloads read from BillingProvider in a two-line list. A tap opens the file through a
 * FileProvider content URI in any app that handles its MIME type. The list is read once when the
 * view is built, and the adapter and the click handler share that same list, so positions line up.
 */
package com.cylabex.acts.downloads;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.interactivemedia.lawyersclubindia.R;
import com.cylabex.acts.BillingProvider;
import com.cylabex.acts.data.FeedItem;

import java.io.File;
import java.util.ArrayList;

/**
 * The files the member downloaded, newest first; one opens in an app that views its type.
 */
public class DownloadsFragment extends Fragment {

    public static DownloadsFragment newInstance() {
        return new DownloadsFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        // The data is read synchronously just below, so the shared layout's progress bar is hidden
        // at once.
        view.findViewById(R.id.progress).setVisibility(View.GONE);
        final ArrayList<FeedItem> downloads = BillingProvider.getInstance(requireContext()).getDownloads();
        ListView list = view.findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<FeedItem>(requireContext(), android.R.layout.simple_list_item_2, android.R.id.text1, downloads) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                // The base adapter fills text1 with the item's toString. Both lines are then
                // replaced: the first with the title, the second with the download date and path
                // separated by two spaces.
                View row = super.getView(position, convertView, parent);
                ((TextView) row.findViewById(android.R.id.text1)).setText(getItem(position).getTitle());
                ((TextView) row.findViewById(android.R.id.text2)).setText(getItem(position).getDownloadDate() + "  " + getItem(position).getFilePath());
                return row;
            }
        });
        list.setOnItemClickListener((parent, row, position, id) -> open(downloads.get(position)));
        TextView empty = view.findViewById(R.id.empty);
        empty.setText(R.string.str_no_items);
        // Set only once here; the list is not re-read while the view exists.
        empty.setVisibility(downloads.isEmpty() ? View.VISIBLE : View.GONE);
        return view;
    }

    private void open(FeedItem download) {
        // The stored path is appended directly to the storage root, so it must begin with a
        // separator: a path "/Download/a.pdf" under root R gives R/Download/a.pdf.
        File file = new File(Environment.getExternalStorageDirectory() + download.getFilePath());
        if (!file.exists()) {
            Toast.makeText(getActivity(), R.string.str_file_missing, Toast.LENGTH_LONG).show();
            return;
        }
        // The authority must match a FileProvider declared in the manifest with this
        // package-name-based string, and the file must lie under one of its configured paths.
        // Otherwise getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(requireContext(), requireContext().getPackageName() + ".com.cylabex.acts.provider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // MimeTypeMap expects an extension without a dot, such as pdf; an unknown extension yields
        // a null type.
        intent.setDataAndType(uri, MimeTypeMap.getSingleton().getMimeTypeFromExtension(download.getFileExtension()));
        // Lets the chosen viewer read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), R.string.str_no_app, Toast.LENGTH_LONG).show();
        }
    }
}
