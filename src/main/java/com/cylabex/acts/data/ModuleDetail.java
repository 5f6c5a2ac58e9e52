package com.cylabex.acts.data;

/**
 * One intro page of the login screen: a title resource and its text.
 */
public class ModuleDetail {

    private final int titleRes;
    private final String content;

    public ModuleDetail(int titleRes, String content) {
        this.titleRes = titleRes;
        this.content = content;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public String getContent() {
        return content;
    }
}
