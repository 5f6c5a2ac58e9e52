/*
 * Pairs a display name with an asset path; toString returns the name, so adapters that print items
 * show only the name.
 */
package com.cylabex.acts.data;

/**
 * A text file shipped in the app's assets.
 */
public class LocalFile {

    private final String name;
    private final String path;

    public LocalFile(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return name;
    }
}
