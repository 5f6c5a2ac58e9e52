/*
 * Covers the dialog screen that shows a linked section's page. The first test opens section 106
 * through ContentItem.open and checks the HTML shown. The second points the backend URL at a
 * closed port to drive the error and retry path. Both poll with AppHost.settle for up to ten
 * seconds.
 */
package com.cylabex.acts.activitydialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.cylabex.acts.BillingProvider;
import com.cylabex.acts.data.ContentItem;
import com.cylabex.acts.host.AppHost;
import com.interactivemedia.lawyersclubindia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class DialogTest {

    @Test
    public void linkedSectionShowsFirstTableOfPage() throws Exception {
        AppHost.startBackend();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Opening this section starts ActivityDialog rather than showing it inline, and the intent
        // is captured from the host.
        ContentItem.open(host, BillingProvider.getInstance(host).getSection(106));
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ActivityDialog.class.getName(), intent.getComponent().getClassName());
        Activity dialog = Robolectric.buildActivity(ActivityDialog.class, intent).setup().get();
        WebView webView = dialog.findViewById(R.id.wvContent);
        // Waits for the web view to turn visible before reading what was loaded into it.
        assertTrue(AppHost.settle(() -> webView.getVisibility() == View.VISIBLE, 10000));
        String html = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        // The page's first table must appear, and text outside it, such as the chart heading, must
        // be absent.
        assertTrue(html.contains("<table border=\"1\"><tr><th>Filing</th>"));
        assertFalse(html.contains("Due date chart"));
    }

    @Test
    public void errorWithBackendStoppedAndTapRetries() throws Exception {
        String backend = AppHost.startBackend();
        // Binding port 0 takes a free port, and closing the socket at the end of the block leaves
        // nothing listening there, so requests to it fail to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("backend.url", "http://127.0.0.1:" + socket.getLocalPort());
        }
        try {
            Activity dialog = Robolectric.buildActivity(ActivityDialog.class, ActivityDialog.createIntent(
                    RuntimeEnvironment.getApplication(), BillingProvider.API + "page.asp?id=1")).setup().get();
            TextView message = dialog.findViewById(R.id.progress_msg);
            assertTrue(AppHost.settle(() -> message.getText().toString().endsWith("TAP to retry"), 10000));
            // Tapping the progress area retries: the message returns to Loading at once and then
            // fails again against the same closed port.
            dialog.findViewById(R.id.progress).performClick();
            assertEquals("Loading", message.getText().toString());
            assertTrue(AppHost.settle(() -> message.getText().toString().endsWith("TAP to retry"), 10000));
        } finally {
            // Restores the real backend URL so later tests in the same JVM reach the backend.
            System.setProperty("backend.url", backend);
        }
    }
}
