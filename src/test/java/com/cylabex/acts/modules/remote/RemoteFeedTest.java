/*
 * Tests the remote content feeds. The news list loads newest first, pages to older items and opens
 * a tapped row. Intent extras choose the user or category sent to the backend, and a news item's
 * details either load or show a retryable error. The leaderboard pager fills two tabs. The helpers
 * start, title, text, row and next come from FeedRows, and each test starts the test backend
 * first.
 */
package com.cylabex.acts.modules.remote;

import static com.cylabex.acts.FeedRows.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.*;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cylabex.acts.*;
import com.cylabex.acts.adapters.ModulePagerAdapter;
import com.cylabex.acts.data.FeedItem;
import com.cylabex.acts.host.AppHost;
import com.cylabex.acts.leaderboard.ActivityLeaderBoard;
import com.cylabex.acts.modules.remote.detail.ActivityDetailsModule;
import com.interactivemedia.lawyersclubindia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class RemoteFeedTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final String url = BillingProvider.FEED_URL;

    private static RemoteFeedFragment feed(Intent intent) {
        // The feed is the fragment in fr_news of ActivityCommonModules, so its buildParams can be
        // called directly.
        return (RemoteFeedFragment) start(ActivityCommonModules.class, intent).getSupportFragmentManager().findFragmentById(R.id.fr_news);
    }

    private static Activity details(long id) throws Exception {
        AppHost.startBackend();
        // Only the id and module name are set on the item, so the details screen has to fetch
        // everything else from the backend.
        FeedItem item = new FeedItem();
        item.setId(id);
        item.setModuleName("news");
        return start(ActivityDetailsModule.class, ActivityDetailsModule.createIntent(RuntimeEnvironment.getApplication(), item, null));
    }

    private static String firstRow(ModulePagerAdapter tabs, int tab) {
        // A pager fragment has no view until it is created, so null means the tab is not built yet
        // and the caller keeps waiting.
        View view = tabs.getItem(tab).getView();
        return view == null ? null : title(view.findViewById(R.id.rv_feed), 0);
    }

    @Test
    public void newsListsNewestFirstLoadsOlderAndOpensItems() throws Exception {
        AppHost.startBackend();
        TestSession.signIn();
        RemoteFeedFragment news = feed(ActivityCommonModules.newIntentForModule(app, "news"));
        RecyclerView list = news.getView().findViewById(R.id.rv_feed);
        // The first page must hold exactly ten items.
        assertTrue(AppHost.settle(() -> list.getAdapter().getItemCount() == 10, 5000));
        assertEquals("Transfer pricing guidance released", title(list, 0));
        // buildParams(true) asks for older items: getold is 1, and item_id carries 1003 from the
        // loaded list.
        HashMap<String, String> older = news.buildParams(true);
        assertEquals("1", older.get("getold"));
        assertEquals("1003", older.get("item_id"));
        // Scrolling to the last of the ten rows must bring in the next page; its second item then
        // sits at position 11.
        list.scrollToPosition(9);
        assertTrue(AppHost.settle(() -> "Budget highlights for small businesses".equals(title(list, 11)), 5000));
        row(list, 0).performClick();
        assertEquals(ActivityDetailsModule.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void extrasPickTheFeedAndItsParameters() throws Exception {
        AppHost.startBackend();
        // newIntentForUser puts user 102 into the request, and two category names with ids 2 and 3
        // yield the first id, 2, as cat_id.
        assertEquals("102", feed(ActivityCommonModules.newIntentForUser("102", "articles", app, url)).buildParams(false).get("user_id"));
        assertEquals("2", feed(ActivityCommonModules.newIntentWithFilters(app, "news", url, new String[]{"Tax", "Law"}, new String[]{"2", "3"})).buildParams(false).get("cat_id"));
    }

    @Test
    public void newsItemShowsItsDetails() throws Exception {
        Activity activity = details(1006);
        assertTrue(AppHost.settle(() -> text(activity, R.id.tv_body).contains("financial statements"), 5000));
        assertEquals("Board approves revised audit standards", text(activity, R.id.tvTitle));
        assertEquals("Asha Verma · 18 Feb 2026", text(activity, R.id.tv_meta));
    }

    @Test
    public void missingItemShowsErrorAndRetries() throws Exception {
        Activity activity = details(999999);
        // An id the backend does not hold answers 404, which the screen shows in its error view.
        assertTrue(AppHost.settle(() -> activity.findViewById(R.id.error).isShown(), 5000));
        assertEquals("Server error 404", text(activity, R.id.err_msg_primary));
        // Tapping the error view retries, so the progress view must show again.
        activity.findViewById(R.id.error).performClick();
        assertTrue(activity.findViewById(R.id.progress).isShown());
    }

    @Test
    public void leaderboardTabsListThisWeekAndAllTime() throws Exception {
        AppHost.startBackend();
        ModulePagerAdapter tabs = (ModulePagerAdapter) ((ViewPager) start(ActivityLeaderBoard.class,
                ActivityLeaderBoard.newIntent(app, "leaderboard", url)).findViewById(R.id.pager)).getAdapter();
        // Both tabs are awaited, because each one fills its own list.
        assertTrue(AppHost.settle(() -> firstRow(tabs, 0) != null && firstRow(tabs, 1) != null, 5000));
        assertEquals("Rank 1: Asha Verma - 950 points", firstRow(tabs, 0));
        assertEquals("Rank 1: Rohan Mehta - 990 points", firstRow(tabs, 1));
    }
}
