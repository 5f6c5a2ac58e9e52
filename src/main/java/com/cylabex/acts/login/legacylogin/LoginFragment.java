package com.cylabex.acts.login.legacylogin;

import androidx.fragment.app.Fragment;

public class LoginFragment extends Fragment {

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }
}
