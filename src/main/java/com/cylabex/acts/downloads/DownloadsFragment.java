package com.cylabex.acts.downloads;

import androidx.fragment.app.Fragment;

public class DownloadsFragment extends Fragment {

    public static DownloadsFragment newInstance() {
        return new DownloadsFragment();
    }
}
