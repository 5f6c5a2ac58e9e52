package com.cylabex.acts.data;

public class TabInfo {

    public int getCategoryId() {
        return 0;
    }

    public String getCategoryName() {
        return null;
    }

    public String getTitle() {
        return null;
    }
}
