package com.cylabex.acts.data;

/**
 * One tab of the notices screen: the feed category it shows and its title.
 */
public class TabInfo {

    private final int categoryId;
    private final String categoryName;
    private final String title;

    public TabInfo(int categoryId, String categoryName, String title) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.title = title;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getTitle() {
        return title;
    }
}
