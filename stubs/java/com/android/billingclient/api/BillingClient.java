// Stand-in for Play Billing (not served): answers unpaid, no purchase can be made.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    static final Map<String, List<Purchase>> owned = new HashMap<>();

    static {
        owned.put(SkuType.INAPP, new ArrayList<>());
        owned.put(SkuType.SUBS, new ArrayList<>());
    }

    private BillingClient() {
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onBillingSetupFinished(BillingResponse.OK));
    }

    public void endConnection() {
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> purchases = owned.get(skuType);
        return new Purchase.PurchasesResult(BillingResponse.OK,
                purchases == null ? new ArrayList<>() : new ArrayList<>(purchases));
    }

    /**
     * Returns OK without opening any purchase screen, where Play Billing shows its purchase flow.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        return BillingResponse.OK;
    }

    public static final class Builder {
        private Builder() {
        }

        /**
         * The listener is dropped in this stub, so purchase updates never arrive, unlike Play
         * Billing, which passes them to it.
         */
        public Builder setListener(PurchasesUpdatedListener listener) {
            return this;
        }

        public BillingClient build() {
            return new BillingClient();
        }
    }

    public static final class BillingResponse {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponse() {
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }
}
