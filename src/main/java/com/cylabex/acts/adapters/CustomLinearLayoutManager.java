/*
 * Drop-in replacement for LinearLayoutManager that differs only in how a failed layout pass is
 * handled.
 */
package com.cylabex.acts.adapters;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Catches IndexOutOfBoundsException thrown while the RecyclerView
 * lays out its children and reports it instead of crashing
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {
    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler
                           recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("probe", "meet a IOOBE in RecyclerView");
            FirebaseCrashlytics.getInstance()
                    .recordException(e);
        }
    }
}
