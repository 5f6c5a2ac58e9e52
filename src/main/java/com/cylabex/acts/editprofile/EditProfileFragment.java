package com.cylabex.acts.editprofile;

import androidx.fragment.app.Fragment;

public class EditProfileFragment extends Fragment {

    public static EditProfileFragment newInstance() {
        return new EditProfileFragment();
    }
}
