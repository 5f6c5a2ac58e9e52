/*
 * Exercises the web detail screen for a forum item against the running backend. A custom WebView
 * shadow captures postUrl calls. open signs in, starts the screen and fires onPageFinished by
 * hand. comment clears the capture and taps post. The tests cover the session post, storing a
 * comment, a blank comment, bookmarking, sharing and a file link.
 */
package com.cylabex.acts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.*;
import android.webkit.WebView;
import android.widget.EditText;

import com.cylabex.acts.data.FeedItem;
import com.cylabex.acts.host.AppHost;
import com.interactivemedia.lawyersclubindia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.net.*;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CommonWebTest.PostingWebView.class)
public class CommonWebTest {

    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Last postUrl target and body, joined as url?body; null until a post happens or after
         * comment resets it.
         */
        String posted;

        @Implementation
        protected void postUrl(String url, byte[] data) {
            posted = url + "?" + new String(data);
        }
    }

    private ActivityCommonWeb activity;
    private WebView web;
    private PostingWebView shadow;

    private String open(long id) throws Exception {
        AppHost.startBackend();
        TestSession.signIn();
        FeedItem item = new FeedItem();
        item.setId(id);
        item.setModuleName("forum");
        item.setTitle("Query on LLP conversion");
        item.setUrl("https://www.legalhub.example/forum/details.asp?id=" + id);
        activity = FeedRows.start(ActivityCommonWeb.class, ActivityCommonWeb.createIntent(RuntimeEnvironment.getApplication(), item));
        web = activity.findViewById(R.id.web_view);
        shadow = Shadow.extract(web);
        // The shadow loads no real page, so the client's page-finished hook is called directly to
        // trigger what the screen does after a load.
        shadow.getWebViewClient().onPageFinished(web, item.getUrl());
        return item.getUrl();
    }

    private void comment(String text) {
        ((EditText) activity.findViewById(R.id.et_comment)).setText(text);
        // Clearing the capture first means a non-null value afterwards comes from this tap.
        shadow.posted = null;
        activity.findViewById(R.id.ll_post_comment).performClick();
    }

    @Test
    public void forumItemPostsTheSessionAndStoresAComment() throws Exception {
        String page = open(3002);
        // The post made on page finish targets the redirect endpoint with the page URL encoded and
        // member 101's profile fields, spaces encoded as plus signs.
        assertTrue(shadow.posted.startsWith(BillingProvider.API + "redirectpost.asp?url=" + URLEncoder.encode(page, "UTF-8")
                + "&member_id=101&name=Asha+Verma&city=Delhi&qualification=Chartered+Accountant&username=asha.verma"));
        // The nanosecond suffix makes the text unique, so finding it on the page proves this run
        // stored it.
        String text = "Form 8 and Form 11 are needed " + System.nanoTime();
        comment(text);
        assertTrue(AppHost.settle(() -> shadow.posted != null, 5000));
        assertEquals("", FeedRows.text(activity, R.id.et_comment));
        // The \A delimiter makes next() return the whole response body.
        assertTrue(new Scanner(new URL(System.getProperty("backend.url") + "/forum/details.asp?id=3002").openStream())
                .useDelimiter("\\A").next().contains(text));
    }

    @Test
    public void emptyCommentBookmarkShareAndFileLink() throws Exception {
        String page = open(3003);
        // A blank comment never shows the posting progress.
        comment(" ");
        assertFalse(activity.findViewById(R.id.post_progress).isShown());

        shadowOf(activity).clickMenuItem(R.id.action_bookmark);
        int snackbar = com.google.android.material.R.id.snackbar_text;
        assertTrue(AppHost.settle(() -> activity.findViewById(snackbar) != null, 5000));
        // Either message passes, since the bookmark may already exist from an earlier run.
        assertTrue(FeedRows.text(activity, snackbar).matches("Bookmark added|Already bookmarked"));

        shadow.getWebViewClient().shouldOverrideUrlLoading(web, page);
        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent chooser = FeedRows.next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared text is the title, two spaces and the page URL.
        assertEquals("Query on LLP conversion  " + page, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // With storage granted, the PDF link becomes one DownloadManager request and a recorded
        // download under Download/CAStudents.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "https://www.legalhub.example/files/llp-form.pdf");
        assertEquals(1, shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
        assertEquals("/Download/CAStudents/llp-form.pdf", BillingProvider.getInstance(activity).getDownloads().get(0).getFilePath());
    }
}
