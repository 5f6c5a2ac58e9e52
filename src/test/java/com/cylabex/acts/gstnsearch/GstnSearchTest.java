/*
 * Checks that the GSTIN search screen loads its search page into the web view at start. The
 * progress indicator must show only until the page-finished callback runs, which the test fires by
 * hand through the shadow client.
 */
package com.cylabex.acts.gstnsearch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.interactivemedia.lawyersclubindia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GstnSearchTest {

    @Test
    public void searchPageGoesToWebViewWithProgressUntilFinished() {
        Activity activity = Robolectric.buildActivity(ActivityGSTN.class).setup().get();
        WebView webView = activity.findViewById(R.id.web_view);
        View progress = activity.findViewById(R.id.progress);
        String url = "https://www.legalhub.example/gst/search_gstin.asp";
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, progress.getVisibility());
        // The shadow loads nothing, so the finish callback is invoked directly.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        assertEquals(View.GONE, progress.getVisibility());
    }
}
