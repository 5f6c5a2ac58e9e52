package com.cylabex.acts.products;

public class InAppProduct {

    public String getSku() {
        return null;
    }

    public String getDuration() {
        return null;
    }

    public String getPrice() {
        return null;
    }

    public String getMessage() {
        return null;
    }
}
