/*
 * Tests push handling in FCMService and the screens around notifications. The receive helper
 * builds a data message with a type, item id, title, message, channel and link, and passes it
 * straight to onMessageReceived. target reads a posted notification's PendingIntent and returns
 * the short class name of the last Intent in it. The tests cover routing by type, a plain
 * notification payload, notifications switched off and on by type 11, token refresh, sign-out by
 * type 21, stored history, the notices screen with and without its tab file, and the preference
 * switch with its confirm dialog.
 */
package com.cylabex.acts.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.RemoteMessage;
import com.interactivemedia.lawyersclubindia.R;
import com.cylabex.acts.TestSession;
import com.cylabex.acts.UserSession;
import com.cylabex.acts.fcm.FCMService;
import com.cylabex.acts.fcm.FcmHelper;
import com.cylabex.acts.host.AppHost;
import com.cylabex.acts.notifications.ActivityNotificationsLocal;
import com.cylabex.acts.settings.ActivityNotificationPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = app.getSystemService(NotificationManager.class);

    private void receive(String type, String id, String title, String... more) {
        // more[0], if given, replaces the default link; notifications are later looked up by their
        // mod_item_id number, for example 1001.
        FCMService service = Robolectric.setupService(FCMService.class);
        service.onMessageReceived(new RemoteMessage(Map.of("type", type, "mod_item_id", id, "post_title", title,
                "post_msg", "Message " + title, "channel_id", "1", "module_name", "news",
                "link", more.length > 0 ? more[0] : "https://www.legalhub.example/x"), null));
    }

    private String target(int id) {
        // A PendingIntent can hold a back stack of intents; the last one is the screen the tap
        // opens.
        Intent[] intents = shadowOf(shadowOf(manager).getNotification(id).contentIntent).getSavedIntents();
        return intents[intents.length - 1].getComponent().getShortClassName();
    }

    @Test
    public void typeOneMessageNotifiesAndOpensItsDetails() {
        receive("1", "1001", "Budget");
        Notification notification = shadowOf(manager).getNotification(1001);
        assertEquals("Budget", shadowOf(notification).getContentTitle());
        assertEquals("com.cylabex.acts.modules.remote.detail.ActivityDetailsModule", target(1001));
    }

    @Test
    public void notificationPayloadIsPostedToAChannel() {
        // FcmHelper is built before the message arrives, and the channel named by the posted
        // notification must then exist.
        new FcmHelper(app);
        // An empty data map with only a notification body is posted under id 0.
        Robolectric.setupService(FCMService.class).onMessageReceived(new RemoteMessage(Map.of(), "Budget session begins"));
        assertNotNull(manager.getNotificationChannel(shadowOf(manager).getNotification(0).getChannelId()));
    }

    @Test
    public void typesRouteToTheirScreensAndSwitchNotificationsOnAndOff() throws Exception {
        AppHost.startBackend();
        UserSession session = TestSession.signIn();
        receive("3", "3", "Forum");
        receive("13", "13", "Chat");
        // Type 17 with item 16 must post nothing, which the empty slot 16 confirms below.
        receive("17", "16", "Subject");
        receive("22", "22", "Products");
        assertEquals("com.cylabex.acts.modules.remote.ActivityCommonModules", target(3));
        assertEquals("com.cylabex.acts.inbox.ActivityInbox", target(13));
        assertNull(shadowOf(manager).getNotification(16));
        assertEquals("com.cylabex.acts.products.ActivityInAppProducts", target(22));
        receive("2", "2", "Feed");
        // Type 2 must raise the session's unread count, and the wait here allows 10 seconds.
        assertTrue(AppHost.settle(() -> session.getUnreadCount() > 0, 10000));
        assertEquals("com.cylabex.acts.notification.ActivityNotification", target(2));

        // Type 11 carries its setting in the title. After "false" the type 4 message is dropped,
        // and after "true" the same message is posted.
        receive("11", "", "false");
        receive("4", "4", "News");
        assertNull(shadowOf(manager).getNotification(4));
        receive("11", "", "true");
        receive("4", "4", "News");
        assertEquals("com.cylabex.acts.modules.remote.ActivityCommonModules", target(4));

        Robolectric.setupService(FCMService.class).onNewToken("token-1");
        // onNewToken must store the new token in the session.
        assertEquals("token-1", session.getRegId());
        receive("21", "", "Bye");
        // Type 21 signs the member out and starts the login screen from the application.
        assertFalse(session.isLoggedIn());
        assertEquals("com.cylabex.acts.login.ActivityLogin", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void historyListsStoredMessagesNewestFirst() {
        // Type 16 messages are stored for the history list, and the newest must appear at position
        // 0.
        receive("16", "", "Older");
        receive("16", "", "Newer");
        ListView list = Robolectric.buildActivity(ActivityNotificationsLocal.class).setup().get().findViewById(R.id.list);
        assertEquals(2, list.getCount());
        assertTrue(list.getItemAtPosition(0).toString().startsWith("Newer"));
    }

    /**
     * Returns a fresh AssetManager without the app's assets, so the tab file is not found and the
     * screen falls back to its single feed.
     */
    public static class WithoutTabFile extends ActivityNotification {
        @Override
        public AssetManager getAssets() {
            return new AssetManager();
        }
    }

    @Test
    public void tabFileGivesOneNoticeTabPerEntryElseTheSingleFeed() throws Exception {
        AppHost.startBackend();
        ActivityNotification activity = Robolectric.buildActivity(ActivityNotification.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // The tab file in the app's assets yields two tabs, and the second is titled Circulars.
        assertEquals(2, tabs.getTabCount());
        assertEquals("Circulars", tabs.getTabAt(1).getText());
        RecyclerView feed = activity.findViewById(R.id.rv_feed);
        assertTrue(AppHost.settle(() -> feed.getChildCount() > 0, 10000));
        feed.getChildAt(0).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Tapping a notice must fire a VIEW intent whose URL points at the circular's details
        // page.
        assertTrue(view.getDataString().contains("notice_circulars/details.asp"));

        ActivityNotification single = Robolectric.buildActivity(WithoutTabFile.class).setup().get();
        // Without the file, the tab strip is hidden and one fragment fills fr_notification.
        assertFalse(single.findViewById(R.id.fl_tabs).isShown());
        assertTrue(single.getSupportFragmentManager().findFragmentById(R.id.fr_notification) != null);
    }

    @Test
    public void switchingOffAsksAndOnlyConfirmStoresOff() {
        ActivityNotificationPreference activity = Robolectric.buildActivity(ActivityNotificationPreference.class).setup().get();
        Switch notify = activity.findViewById(R.id.switchNotification);
        assertTrue(notify.isChecked());
        // Turning the switch off opens a confirm dialog, and only the positive button stores
        // notify_me as false.
        notify.setChecked(false);
        answer(activity, AlertDialog.BUTTON_POSITIVE);
        assertFalse(app.getSharedPreferences("act_pref", Context.MODE_PRIVATE).getBoolean("notify_me", true));
        notify.setChecked(true);
        // Back on, then off again: the negative answer must flip the switch back on and leave
        // notify_me true.
        notify.setChecked(false);
        answer(activity, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(notify.isChecked());
        assertTrue(app.getSharedPreferences("act_pref", Context.MODE_PRIVATE).getBoolean("notify_me", false));
        activity.findViewById(R.id.all_notifications).performClick();
        assertEquals(ActivityNotificationsLocal.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static void answer(ActivityNotificationPreference activity, int button) {
        // Idling first lets the dialog fragment be added so it can be found by tag; idling
        // afterwards runs the work the click posted.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Notification Off");
        ((AlertDialog) dialog.getDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
