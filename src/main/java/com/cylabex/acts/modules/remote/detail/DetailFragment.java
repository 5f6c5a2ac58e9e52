package com.cylabex.acts.modules.remote.detail;

import androidx.fragment.app.Fragment;

import com.cylabex.acts.data.FeedItem;

public class DetailFragment extends Fragment {

    public interface DetailListener {
        void setToolbarTitle(String title);
    }

    public static DetailFragment newInstance(FeedItem item) {
        return new DetailFragment();
    }
}
