package com.cylabex.acts.profile;

import androidx.fragment.app.Fragment;

public class ProfileFragment extends Fragment {

    public interface ProfileHost {
        void setTitle(String title);
    }

    public static ProfileFragment newInstance(long memberId) {
        return new ProfileFragment();
    }
}
