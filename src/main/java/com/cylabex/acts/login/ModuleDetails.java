/*
 * Holds the fixed intro texts of the login screen in a single enum instance, each pairing a title
 * string resource with one sentence of description.
 */
package com.cylabex.acts.login;

import com.cylabex.acts.data.ModuleDetail;
import com.interactivemedia.lawyersclubindia.R;

import java.util.Arrays;
import java.util.List;

public enum ModuleDetails {
    INSTANCE;

    /**
     * Builds a new fixed-size list on every call, always in the order acts, news, forum.
     */
    public List<ModuleDetail> getList() {
        return Arrays.asList(
                new ModuleDetail(R.string.intro_acts, "Read the bare acts chapter by chapter, bookmark sections and keep your own notes, even offline."),
                new ModuleDetail(R.string.intro_news, "Follow the latest news and articles on tax and company law, written by members and experts."),
                new ModuleDetail(R.string.intro_forum, "Ask a query in the forum and get answers from professionals across the country."));
    }
}
