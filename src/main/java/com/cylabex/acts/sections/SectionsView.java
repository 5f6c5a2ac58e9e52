/*
 * Screen contract for the sections list; SectionsPresenter calls showProgress before each load and
 * showSections with every finished result.
 */
package com.cylabex.acts.sections;

import com.cylabex.acts.data.ContentItem;

import java.util.List;

public interface SectionsView {

    void showProgress(boolean visible);

    void onSectionSelected(ContentItem section);

    void onSectionLoaded(ContentItem sectionDetails);

    void showSections(List<ContentItem> sections);

    void onItemsChanged(Object sectionListItems);

    void onFilterChanged(String filter);
}
