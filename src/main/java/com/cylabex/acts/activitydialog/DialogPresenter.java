/*
 * Loads a page for the dialog screen through BillingProvider.postRequest with an empty parameter
 * map, turning on the loading state first. A successful response turns loading off and hands the
 * body text to the view. An error goes to showError instead.
 */
package com.cylabex.acts.activitydialog;

import com.cylabex.acts.BillingProvider;
import com.cylabex.acts.data.callbacks.ResponseListener;

import java.util.HashMap;

/**
 * Fetches a page from the server for the dialog screen.
 */
public class DialogPresenter {

    private final BillingProvider provider;
    private final DialogView view;

    public DialogPresenter(BillingProvider provider, DialogView view) {
        this.provider = provider;
        this.view = view;
    }

    public void load(String url) {
        view.showLoading(true);
        provider.postRequest(url, new HashMap<String, String>(), new ResponseListener() {
            @Override
            public void onResponse(String response) {
                view.showLoading(false);
                view.loadContent(response);
            }

            @Override
            public void onError(String error) {
                view.showError(error);
            }
        });
    }
}
