/*
 * Drives one loader through the LoaderManager. Each public load method sets progress on the view
 * and restarts loader id 0 with this presenter as callbacks. onCreateLoader returns the loader
 * given at construction, so what gets queried is fixed by how that loader was built, and
 * onLoadFinished passes the result on to showSections.
 */
package com.cylabex.acts.sections;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.cylabex.acts.data.Chapter;
import com.cylabex.acts.data.ContentItem;
import com.cylabex.acts.data.callbacks.ProfileService;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the view's sections loader and hands the list to the view.
 */
public class SectionsPresenter implements LoaderManager.LoaderCallbacks<List<ContentItem>> {

    private final SectionsView view;
    private final SectionsLoader loader;
    private final LoaderManager loaderManager;

    public SectionsPresenter(SectionsView view, ProfileService database, SectionsLoader loader, LoaderManager loaderManager) {
        this.view = view;
        this.loader = loader;
        this.loaderManager = loaderManager;
    }

    public void loadChapterSections(Chapter chapter) {
        load(true);
    }

    public void loadBookmarks(boolean showProgress) {
        load(showProgress);
    }

    public void loadSections(boolean showProgress) {
        load(showProgress);
    }

    private void load(boolean showProgress) {
        view.showProgress(showProgress);
        // restartLoader drops the earlier run under id 0 and asks onCreateLoader again, which
        // hands back the same loader instance.
        loaderManager.restartLoader(0, null, this);
    }

    @NonNull
    @Override
    public Loader<List<ContentItem>> onCreateLoader(int id, Bundle args) {
        return loader;
    }

    @Override
    public void onLoadFinished(@NonNull Loader<List<ContentItem>> loader, List<ContentItem> data) {
        // The view gets a new ArrayList, so changes it makes to its list leave the loader's result
        // list untouched.
        view.showSections(new ArrayList<>(data));
    }

    @Override
    public void onLoaderReset(@NonNull Loader<List<ContentItem>> loader) {
    }
}
