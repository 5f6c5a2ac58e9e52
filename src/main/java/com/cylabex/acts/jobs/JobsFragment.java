package com.cylabex.acts.jobs;

import androidx.fragment.app.Fragment;

public class JobsFragment extends Fragment {

    public static JobsFragment newInstance() {
        return new JobsFragment();
    }
}
