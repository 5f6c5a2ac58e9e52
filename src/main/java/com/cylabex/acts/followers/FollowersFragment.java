package com.cylabex.acts.followers;

import androidx.fragment.app.Fragment;

public class FollowersFragment extends Fragment {

    public static FollowersFragment newInstance(com.cylabex.acts.data.Member member) {
        return new FollowersFragment();
    }
}
