package com.cylabex.acts.activitydialog;

import com.cylabex.acts.BillingProvider;

public class DialogPresenter {

    public DialogPresenter(BillingProvider provider, DialogView view) {
    }

    public void load(String url) {
    }
}
