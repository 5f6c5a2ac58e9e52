/*
 * Each constructor chains down to the two-argument one, which stores the data source, and then
 * sets at most one extra selector. On every start the loader forces a fresh load. loadInBackground
 * then picks the query from the selectors: the chapter first, then the bookmark flag, and
 * otherwise the section code passed to getSections.
 */
package com.cylabex.acts.sections;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import com.cylabex.acts.data.Chapter;
import com.cylabex.acts.data.ContentItem;
import com.cylabex.acts.data.callbacks.ProfileService;

import java.util.List;

/**
 * Loads, off the main thread, the sections of a chapter, the bookmarked ones, those of an act by
 * its code, or all of them.
 */
public class SectionsLoader extends AsyncTaskLoader<List<ContentItem>> {

    /**
     * Data source that every query goes through; set once in the base constructor.
     */
    private final ProfileService database;
    private Chapter chapter;
    private boolean bookmarks;
    private int sectionCode;

    /**
     * Sets both a chapter and a code, but a non-null chapter wins in loadInBackground, so the code
     * is only read when chapter is null.
     */
    public SectionsLoader(Context context, ProfileService database, Chapter chapter, int sectionCode) {
        this(context, database, sectionCode);
        this.chapter = chapter;
    }

    public SectionsLoader(Context context, ProfileService database, boolean bookmarks) {
        this(context, database);
        this.bookmarks = bookmarks;
    }

    public SectionsLoader(Context context, ProfileService database, int sectionCode) {
        this(context, database);
        this.sectionCode = sectionCode;
    }

    public SectionsLoader(Context context, ProfileService database) {
        super(context);
        this.database = database;
    }

    @Override
    protected void onStartLoading() {
        // Reloads on every start instead of delivering an earlier result, so each restart of the
        // loader queries again.
        forceLoad();
    }

    @Override
    public List<ContentItem> loadInBackground() {
        // The order decides the query. The code-only constructor leaves chapter null and bookmarks
        // false, so new SectionsLoader(ctx, db, 7) falls through to getSections(7), and the
        // two-argument form reaches getSections(0).
        if (chapter != null) {
            return database.getChapterSections(chapter);
        }
        if (bookmarks) {
            return database.getBookmarks();
        }
        return database.getSections(sectionCode);
    }
}
