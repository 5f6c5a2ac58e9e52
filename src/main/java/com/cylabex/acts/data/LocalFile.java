package com.cylabex.acts.data;

public class LocalFile {

    public String getName() {
        return null;
    }

    public String getPath() {
        return null;
    }
}
