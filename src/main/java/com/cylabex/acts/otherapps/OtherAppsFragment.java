package com.cylabex.acts.otherapps;

import androidx.fragment.app.Fragment;

public class OtherAppsFragment extends Fragment {

    public static OtherAppsFragment newInstance() {
        return new OtherAppsFragment();
    }
}
