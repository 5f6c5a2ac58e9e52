/*
 * Follows one file download from link to viewer. A tap on a PDF link in the web screen records a
 * download id in the session. A completion broadcast for that id marks it with an @#@done suffix.
 * The downloads screen then lists the item and, once the file exists on external storage, opens it
 * through the FileProvider.
 */
package com.cylabex.acts.downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.interactivemedia.lawyersclubindia.R;
import com.cylabex.acts.ActivityCommonWeb;
import com.cylabex.acts.TestSession;
import com.cylabex.acts.UserSession;
import com.cylabex.acts.data.FeedItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

    @Test
    public void fileLinkIsListedMarkedDoneAndOpensThroughTheProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserSession session = TestSession.signIn();
        // Grants storage and clears FileProvider's cached roots, so the URI built below uses this
        // test's storage folder.
        TestSession.allowFiles();
        FeedItem page = new FeedItem();
        page.setTitle("Board resolution template");
        page.setUrl("https://www.legalhub.example/articles/details.asp?id=2004");
        ActivityCommonWeb web = Robolectric.buildActivity(ActivityCommonWeb.class, ActivityCommonWeb.createIntent(app, page)).setup().get();
        WebView webView = web.findViewById(R.id.web_view);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://www.legalhub.example/files/resolution.pdf");

        // The id stored by the link tap is read back as text and parsed to the long the broadcast
        // carries.
        String id = session.getDownloadIds().iterator().next();
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, Long.parseLong(id)));
        // Runs the main looper so the registered receiver handles the broadcast before the
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(session.getDownloadIds().contains(id + "@#@done"));
        session.saveDownloadIds(new HashSet<>(List.of("5", "51")));
        // With ids 5 and 51 stored, completing 5 must mark only the exact match, leaving 51
        // untouched even though it starts with the same digit.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 5L));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Set.of("5@#@done", "51"), session.getDownloadIds());

        ActivityDownloads downloads = Robolectric.buildActivity(ActivityDownloads.class, ActivityDownloads.createIntent(app)).setup().get();
        ListView list = downloads.findViewById(R.id.list);
        // Calls getView directly, without a layout pass, and reads the second text line where the
        // file path is shown.
        TextView row = list.getAdapter().getView(0, null, list).findViewById(android.R.id.text2);
        assertEquals("Board resolution template", ((FeedItem) list.getItemAtPosition(0)).getTitle());
        assertTrue(row.getText().toString().endsWith("/Download/CAStudents/resolution.pdf"));

        // Before the file exists, a tap shows the missing-file toast instead of starting a viewer.
        list.performItemClick(null, 0, 0);
        assertEquals(downloads.getString(R.string.str_file_missing), ShadowToast.getTextOfLatestToast());
        File file = new File(Environment.getExternalStorageDirectory(), "Download/CAStudents/resolution.pdf");
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile());
        list.performItemClick(null, 0, 0);
        Intent view = shadowOf(downloads).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The URI authority is the package name plus the provider suffix, and the path sits under
        // the external_files root.
        assertEquals("content://" + app.getPackageName() + ".com.cylabex.acts.provider/external_files/Download/CAStudents/resolution.pdf",
                view.getData().toString());
        assertEquals("application/pdf", view.getType());
    }
}
