/*
 * Wraps a Play Billing client for one activity. The constructor starts the connection. Once setup
 * succeeds, it tells the listener, then queries subscription purchases and feeds them through
 * onPurchasesUpdated, the same path the client uses for later purchase changes, so the listener
 * sees lists only from OK results. getBillingClientResponseCode exposes the last setup result, and
 * destroy ends the connection.
 */
package com.cylabex.acts.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

/**
 * Connects to Play Billing, reports the member's subscriptions to its listener once connected
 * and whenever they change, and starts purchase flows.
 */
public class BillingHelper implements PurchasesUpdatedListener {

    public interface BillingUpdatesListener {
        void onBillingClientSetupFinished();

        void onPurchasesUpdated(List<Purchase> purchases);
    }

    private final Activity activity;
    private final BillingUpdatesListener listener;
    private final BillingClient billingClient;
    /**
     * Last setup result: -1 before the first answer and again after a disconnect.
     */
    private int responseCode = -1;

    public BillingHelper(Activity activity, String base64Key, BillingUpdatesListener listener) {
        this.activity = activity;
        this.listener = listener;
        // Registers this object as the purchases listener, so the results of initiatePurchaseFlow
        // arrive in onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(activity).setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int code) {
                responseCode = code;
                if (code == BillingClient.BillingResponse.OK) {
                    BillingHelper.this.listener.onBillingClientSetupFinished();
                    Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
                    onPurchasesUpdated(result.getResponseCode(), result.getPurchasesList());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                responseCode = -1;
            }
        });
    }

    @Override
    public void onPurchasesUpdated(int code, List<Purchase> purchases) {
        // Any other code, such as a cancelled purchase, is dropped and the listener hears nothing.
        if (code == BillingClient.BillingResponse.OK) {
            listener.onPurchasesUpdated(purchases);
        }
    }

    public int getBillingClientResponseCode() {
        return responseCode;
    }

    public void initiatePurchaseFlow(String sku, String skuType) {
        billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSku(sku).setType(skuType).build());
    }

    public void destroy() {
        billingClient.endConnection();
    }
}
