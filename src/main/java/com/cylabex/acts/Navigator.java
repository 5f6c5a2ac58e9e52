/*
 * Holds no state and turns an item or a choice into the matching screen, started from the given
 * activity; BaseActivity gives every screen its own instance. Feed items go to the web screen for
 * forum posts and to the module detail screen otherwise. Content, chapters, notes, queries,
 * search, notifications and profile editing each have their own entry point. Content and chapters
 * open through ContentItem's static open methods rather than through an intent built here.
 */
package com.cylabex.acts;

import android.app.Activity;
import android.os.Bundle;

import com.cylabex.acts.data.Chapter;
import com.cylabex.acts.data.ContentItem;
import com.cylabex.acts.data.FeedItem;
import com.cylabex.acts.data.Note;
import com.cylabex.acts.login.ActivityUpdateProfileInfo;
import com.cylabex.acts.modules.remote.ActivityCommonModules;
import com.cylabex.acts.modules.remote.detail.ActivityDetailsModule;
import com.cylabex.acts.notes.ActivityNote;
import com.cylabex.acts.notification.ActivityNotification;
import com.cylabex.acts.queryform.ActivityAskQuery;
import com.cylabex.acts.search.ActivitySearch;

/**
 * Opens the app's screens for the items that screens hand to it.
 */
public class Navigator {

    public void openItem(Activity activity, FeedItem item) {
        // The type "forum" in any letter case goes to the web screen. Every other type, null
        // included, reaches the detail screen with that type passed along.
        if ("forum".equalsIgnoreCase(item.getType())) {
            openWebItem(activity, item);
        } else {
            activity.startActivity(ActivityDetailsModule.createIntent(activity, item, item.getType()));
        }
    }

    /**
     * Opens the module's feed with the item, which the feed shows at its top when
     * showStatically is set and opens otherwise.
     */
    public void openItemDetail(Activity activity, String moduleName, FeedItem item, boolean showStatically) {
        activity.startActivity(ActivityCommonModules.newIntentWithData(activity, moduleName, item, showStatically));
    }

    public void openWebItem(Activity activity, FeedItem item) {
        activity.startActivity(ActivityCommonWeb.createIntent(activity, item));
    }

    public void openContent(Activity activity, ContentItem item, Bundle extras) {
        ContentItem.open(activity, item, extras);
    }

    public void openContent(Activity activity, ContentItem item) {
        // Without extras, null is passed on as the extras bundle.
        openContent(activity, item, null);
    }

    public void openChapter(Activity activity, Chapter chapter, int sectionCode, String title) {
        ContentItem.open(activity, chapter, sectionCode, title);
    }

    public void openNote(Activity activity, Note note) {
        activity.startActivity(ActivityNote.createIntent(activity, note));
    }

    public void openQuery(Activity activity, String sectionId) {
        // A null section id opens the general query form; any other value opens the form for that
        // section.
        activity.startActivity(sectionId == null ? ActivityAskQuery.createIntent(activity)
                : ActivityAskQuery.createIntentForSection(activity, sectionId));
    }

    public void openSearch(Activity activity, String query, String moduleName) {
        activity.startActivity(ActivitySearch.createIntent(activity, query, moduleName));
    }

    public void showNotifications(Activity activity) {
        activity.startActivity(ActivityNotification.createIntent(activity));
    }

    public void showProfileDialog(Activity activity, int theme) {
        activity.startActivity(ActivityUpdateProfileInfo.createIntent(activity, theme));
    }
}
