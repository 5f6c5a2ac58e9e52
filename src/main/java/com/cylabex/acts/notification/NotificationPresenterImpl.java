package com.cylabex.acts.notification;

import com.cylabex.acts.BillingProvider;

import java.io.InputStream;

public class NotificationPresenterImpl implements NotificationPresenter {

    public NotificationPresenterImpl(BillingProvider provider, NotificationView view) {
    }

    @Override
    public void readTabs(InputStream stream) {
    }
}
