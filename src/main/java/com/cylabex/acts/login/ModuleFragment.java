/*
 * Shows one intro page with a title and a body text, both stored in the fragment's arguments so
 * they are still there when the system recreates the fragment.
 */
package com.cylabex.acts.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.interactivemedia.lawyersclubindia.R;

/**
 * One intro page of the login screen.
 */
public class ModuleFragment extends Fragment {

    public static ModuleFragment newInstance(String title, String content) {
        ModuleFragment fragment = new ModuleFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The texts are read back from the arguments here; a fragment made without newInstance has
        // no arguments, and getArguments() would then return null.
        View view = inflater.inflate(R.layout.fragment_module, container, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText(getArguments().getString("title"));
        ((TextView) view.findViewById(R.id.tv_content)).setText(getArguments().getString("content"));
        return view;
    }
}
