/*
 * Posts the caller's parameters to the in-app products endpoint and passes the reply to the view:
 * first the banner image, icon and text, then the parsed product list. The progress indicator is
 * turned on before the request and off on both success and error.
 */
package com.cylabex.acts.products;

import android.util.Log;

import com.cylabex.acts.BillingProvider;
import com.cylabex.acts.data.callbacks.ResponseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Loads the subscriptions on sale and the banner above them from the server.
 */
public class InAppProductsPresenter {

    private final InAppProductsView view;
    private final BillingProvider provider;

    public InAppProductsPresenter(InAppProductsView view, BillingProvider provider) {
        this.view = view;
        this.provider = provider;
    }

    public void fetchProducts(HashMap<String, String> params) {
        view.showProgress(true);
        provider.postRequest(BillingProvider.API + "in_app_products.asp", params, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                view.showProgress(false);
                try {
                    JSONObject json = new JSONObject(response);
                    // optString gives an empty string for absent banner fields, so the view
                    // receives empty values, not null.
                    view.showBanner(json.optString("banner"));
                    view.showBannerIcon(json.optString("banner_icon"));
                    view.showBannerText(json.optString("banner_text"));
                    // getJSONArray throws when "items" is missing. In that case the banner is
                    // already shown, showProducts is skipped, and the reply is only logged.
                    JSONArray items = json.getJSONArray("items");
                    List<InAppProduct> products = new ArrayList<>();
                    for (int i = 0; i < items.length(); i++) {
                        products.add(InAppProduct.fromJson(items.getJSONObject(i)));
                    }
                    view.showProducts(products);
                } catch (JSONException e) {
                    Log.e("InAppProductsPresenter", "Unreadable product list", e);
                }
            }

            @Override
            public void onError(String error) {
                // A failure only stops the progress indicator, and the view gets no error message.
                view.showProgress(false);
            }
        });
    }
}
