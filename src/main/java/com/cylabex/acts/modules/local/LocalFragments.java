package com.cylabex.acts.modules.local;

import androidx.fragment.app.Fragment;

public class LocalFragments extends Fragment {

    public interface LocalFileCallback {
        <T> void onItemSelected(T t);
    }

    public static LocalFragments newInstance(String path, boolean flag) {
        return new LocalFragments();
    }
}
