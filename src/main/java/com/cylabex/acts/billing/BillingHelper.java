package com.cylabex.acts.billing;

import android.app.Activity;

import com.android.billingclient.api.Purchase;

import java.util.List;

public class BillingHelper {

    public interface BillingUpdatesListener {
        void onBillingClientSetupFinished();

        void onPurchasesUpdated(List<Purchase> purchases);
    }

    public BillingHelper(Activity activity, String base64Key, BillingUpdatesListener listener) {
    }

    public int getBillingClientResponseCode() {
        return -1;
    }

    public void initiatePurchaseFlow(String sku, String skuType) {
    }

    public void destroy() {
    }
}
