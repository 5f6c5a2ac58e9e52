package com.cylabex.acts.login;

import com.cylabex.acts.data.ModuleDetail;

import java.util.ArrayList;
import java.util.List;

public enum ModuleDetails {
    INSTANCE;

    public List<ModuleDetail> getList() {
        return new ArrayList<>();
    }
}
