package com.cylabex.acts.products;

import com.cylabex.acts.BillingProvider;

import java.util.HashMap;

public class InAppProductsPresenter {

    public InAppProductsPresenter(InAppProductsView view, BillingProvider provider) {
    }

    public void fetchProducts(HashMap<String, String> params) {
    }
}
