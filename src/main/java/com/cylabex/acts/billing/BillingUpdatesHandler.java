/*
 * Adapts BillingHelper updates to a BillingStateListener. Every OK purchase update, even an empty
 * one, triggers updateAdLayout, while setup completion does nothing here because a purchase query
 * follows it.
 */
package com.cylabex.acts.billing;

import com.android.billingclient.api.Purchase;

import java.util.List;

public class BillingUpdatesHandler implements BillingHelper.BillingUpdatesListener {

    private final BillingStateListener listener;

    public BillingUpdatesHandler(BillingStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBillingClientSetupFinished() {
    }

    @Override
    public void onPurchasesUpdated(List<Purchase> purchases) {
        listener.updateAdLayout();
    }
}
