package com.cylabex.acts.settings.defaultuipref;

import androidx.fragment.app.Fragment;

public class UIPreferencesFragment extends Fragment {

    public static UIPreferencesFragment newInstance() {
        return new UIPreferencesFragment();
    }
}
