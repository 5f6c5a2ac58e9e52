/*
 * Starts the local backend, opens the other-apps list and waits for it to hold two rows. It then
 * taps the second row and checks that the activity asks the system to view that app's store page.
 */
package com.cylabex.acts.otherapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.interactivemedia.lawyersclubindia.R;
import com.cylabex.acts.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OtherAppsTest {

    @Test
    public void appOpensItsStorePage() throws Exception {
        AppHost.startBackend();
        ActivityOtherApps apps = Robolectric.buildActivity(ActivityOtherApps.class,
                ActivityOtherApps.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        ListView list = apps.findViewById(R.id.list);
        // The result of settle is asserted, so the test fails if the list never reaches exactly
        // two rows, because the click below needs row 1 to exist.
        assertTrue(AppHost.settle(() -> list.getCount() == 2, 5000));
        list.performItemClick(null, 1, 1);
        Intent store = shadowOf(apps).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=example.legalhub.companyforms", store.getDataString());
    }
}
