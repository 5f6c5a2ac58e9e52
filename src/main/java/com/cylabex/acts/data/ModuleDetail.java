package com.cylabex.acts.data;

public class ModuleDetail {

    public int getTitleRes() {
        return 0;
    }

    public String getContent() {
        return null;
    }
}
