/*
 * Drives the in-app products screen against the local backend in two cases. With no owned
 * purchase, the screen lists three plans and a tap leaves the session unsubscribed. With a
 * subscription placed into the billing client's owned purchases, it shows the already-purchased
 * message. The second case writes into static billing state, so it clears that state afterwards.
 */
package com.cylabex.acts.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.cylabex.acts.UserSession;
import com.cylabex.acts.host.AppHost;
import com.interactivemedia.lawyersclubindia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class InAppProductsTest {

    /**
     * Reads the text of the TextView with this id under the given view; the cast fails if the id
     * names another kind of view.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void listsProductsAndTapStaysUnpaid() throws Exception {
        AppHost.startBackend();
        Activity activity = Robolectric.buildActivity(ActivityInAppProducts.class,
                ActivityInAppProducts.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_products);
        assertTrue(AppHost.settle(() -> list.getChildCount() > 0, 10000));
        assertEquals(3, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        assertEquals("1 Month", text(first, R.id.tv_duration));
        assertEquals("Rs 99", text(first, R.id.tv_price));
        assertEquals("Ad-free reading and unlimited expert questions for a month.", text(first, R.id.tv_msg));
        assertEquals("Go premium: expert answers, no ads", text(activity.getWindow().getDecorView(), R.id.banner_text));
        first.performClick();
        // The condition is never true, so the result is ignored and the call only gives the tap's
        // billing work time to run before the session is checked.
        AppHost.settle(() -> false, 200);
        assertFalse(new UserSession(activity).isSubscriptionActive());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void paidSubscriptionShowsAlreadyPurchased() throws Exception {
        AppHost.startBackend();
        // Reaches the static owned map through reflection and adds one subscription with the
        // monthly product id and an empty second argument, so the screen finds that plan already
        // owned.
        Field owned = BillingClient.class.getDeclaredField("owned");
        owned.setAccessible(true);
        List<Purchase> subs = ((Map<String, List<Purchase>>) owned.get(null)).get(BillingClient.SkuType.SUBS);
        subs.add(new Purchase("{\"productId\":\"premium_1_month\"}", ""));
        try {
            Activity activity = Robolectric.buildActivity(ActivityInAppProducts.class).setup().get();
            AppHost.settle(() -> false, 200);
            assertEquals(activity.getString(R.string.in_app_product_already_purchased),
                    text(activity.getWindow().getDecorView(), R.id.tv_msg_primary));
        } finally {
            // Clearing in finally leaves the static list empty for later tests even when the
            // assertion fails.
            subs.clear();
        }
    }
}
