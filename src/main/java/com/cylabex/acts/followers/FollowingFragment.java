package com.cylabex.acts.followers;

import androidx.fragment.app.Fragment;

public class FollowingFragment extends Fragment {

    public static FollowingFragment newInstance(com.cylabex.acts.data.Member member) {
        return new FollowingFragment();
    }
}
