package com.cylabex.acts.data.callbacks;

import com.cylabex.acts.data.Chapter;
import com.cylabex.acts.data.ContentItem;
import com.cylabex.acts.data.FeedItem;
import com.cylabex.acts.data.Note;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The app's data: the member's profile and feeds on the server, and the acts, bookmarks, notes
 * and downloads in the local database.
 */
public interface ProfileService {

    void updateProfile(HashMap<String, String> params, ResponseCallback callback);

    /**
     * The url to ask is taken from the "url" parameter.
     */
    void fetchFeed(HashMap<String, String> params, FeedCallback callback);

    ArrayList<Chapter> getChapters(int actCode);

    /**
     * Every section of the act, or of all acts for code 0, with the chapter headings.
     */
    ArrayList<ContentItem> getSections(int actCode);

    ArrayList<ContentItem> getChapterSections(Chapter chapter);

    ArrayList<ContentItem> getBookmarks();

    ContentItem getSection(int id);

    boolean isBookmarked(ContentItem section);

    void setBookmarked(ContentItem section, boolean bookmarked);

    Note getNote(int sectionId);

    void saveNote(Note note);

    ArrayList<Note> getNotes();

    ArrayList<FeedItem> getDownloads();
}
