package com.cylabex.acts.products;

import org.json.JSONObject;

/**
 * A subscription on sale: its Play SKU, how long it runs, its price and a line about it.
 */
public class InAppProduct {

    private String sku;
    private String duration;
    private String price;
    private String message;

    public static InAppProduct fromJson(JSONObject json) {
        InAppProduct product = new InAppProduct();
        product.sku = json.optString("sku");
        product.duration = json.optString("duration");
        product.price = json.optString("price");
        product.message = json.optString("message");
        return product;
    }

    public String getSku() {
        return sku;
    }

    public String getDuration() {
        return duration;
    }

    public String getPrice() {
        return price;
    }

    public String getMessage() {
        return message;
    }
}
