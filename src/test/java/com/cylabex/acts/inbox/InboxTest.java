/*
 * Drives the inbox end to end under Robolectric against the test backend. A signed-in member opens
 * the first conversation, and the chat title is checked against that conversation. An empty send
 * is refused with a toast, and a typed message then appears as one more row. Finally a local
 * broadcast must make the inbox reload so that its first conversation shows that message as its
 * latest. The chat activity is built from the exact intent the inbox started, so it reads whatever
 * extras the inbox put on that intent.
 */
package com.cylabex.acts.inbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.interactivemedia.lawyersclubindia.R;
import com.cylabex.acts.TestSession;
import com.cylabex.acts.host.AppHost;
import com.cylabex.acts.inbox.chats.ActivityChat;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InboxTest {

    @Test
    public void conversationOpensChatWhereASentMessageIsListedAndAPushRefreshesTheInbox() throws Exception {
        // The backend and a signed-in session must both exist before the inbox is built, because
        // the test only waits for rows after setup.
        AppHost.startBackend();
        TestSession.signIn();
        Application app = RuntimeEnvironment.getApplication();
        ActivityInbox inbox = Robolectric.buildActivity(ActivityInbox.class, ActivityInbox.newIntent(app)).setup().get();
        ListView conversations = inbox.findViewById(R.id.list);
        // Two rows are awaited before clicking position 0, so the click never lands on an empty
        // adapter.
        AppHost.settle(() -> conversations.getCount() >= 2, 5000);
        conversations.performItemClick(null, 0, 0);
        Intent chatIntent = shadowOf(inbox).getNextStartedActivity();
        assertEquals(ActivityChat.class.getName(), chatIntent.getComponent().getClassName());

        ActivityChat chat = Robolectric.buildActivity(ActivityChat.class, chatIntent).setup().get();
        ListView messages = chat.findViewById(R.id.list);
        AppHost.settle(() -> messages.getCount() > 0, 5000);
        // Each row is a JSONObject, and the chat title must equal the "name" field of the row that
        // was clicked.
        assertEquals(((JSONObject) conversations.getItemAtPosition(0)).getString("name"),
                ((TextView) chat.findViewById(R.id.tvTitle)).getText().toString());
        // Row count before sending; the sent message is expected at index count, the new last row,
        // so with 4 rows it lands at index 4.
        int count = messages.getCount();
        chat.findViewById(R.id.btn_send).performClick();
        assertEquals(chat.getString(R.string.str_empty_message), ShadowToast.getTextOfLatestToast());

        ((EditText) chat.findViewById(R.id.et_message)).setText("Reviewed, all fine.");
        chat.findViewById(R.id.btn_send).performClick();
        assertTrue(AppHost.settle(() -> messages.getCount() == count + 1, 5000));
        assertEquals("Reviewed, all fine.", ((JSONObject) messages.getItemAtPosition(count)).getString("body"));

        // The broadcast is sent through LocalBroadcastManager, not the system; afterwards row 0's
        // last_message must become the text just sent.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.cylabex.acts.PM_RECIEVED"));
        assertTrue(AppHost.settle(() -> "Reviewed, all fine.".equals(
                ((JSONObject) conversations.getItemAtPosition(0)).optString("last_message")), 5000));
    }
}
