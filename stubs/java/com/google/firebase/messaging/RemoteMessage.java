// Stand-in for Firebase RemoteMessage (not served): a data map with an optional notification body.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Unlike Firebase, messages are built through a public constructor, and the message ID is made
 * locally from the clock and a counter.
 */
public class RemoteMessage {
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    private final Map<String, String> data;
    private final String messageId;
    private final Notification notification;

    public RemoteMessage(Map<String, String> data, String notificationBody) {
        this.data = Collections.unmodifiableMap(new HashMap<>(data == null ? Collections.emptyMap() : data));
        this.messageId = "0:" + System.currentTimeMillis() + "%" + NEXT_ID.getAndIncrement();
        this.notification = notificationBody == null ? null : new Notification(notificationBody);
    }

    public Map<String, String> getData() {
        return data;
    }

    public String getMessageId() {
        return messageId;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
