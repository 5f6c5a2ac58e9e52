package com.cylabex.acts.login;

import androidx.fragment.app.Fragment;

public class ModuleFragment extends Fragment {

    public static ModuleFragment newInstance(String title, String content) {
        return new ModuleFragment();
    }
}
