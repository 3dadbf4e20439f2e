// Stand-in for Firebase Cloud Messaging's incoming message: sender, data payload and an optional
// notification part, built by whoever delivers the message (a test, or an intent through
// FirebaseMessagingService.onStartCommand).
package com.google.firebase.messaging;

import android.content.Intent;
import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    static final String EXTRA_FROM = "from";
    static final String EXTRA_DATA = "standin.data";
    static final String EXTRA_NOTIFICATION_BODY = "gcm.notification.body";

    private final String from;
    private final Map<String, String> data;
    private final Notification notification;

    /** A message without a notification part. */
    public RemoteMessage(String from, Map<String, String> data) {
        this(from, data, null);
    }

    /** notificationBody null means the message has no notification part. */
    public RemoteMessage(String from, Map<String, String> data, String notificationBody) {
        this.from = from;
        this.data = Collections.unmodifiableMap(
                data == null ? new HashMap<String, String>() : new HashMap<String, String>(data));
        this.notification = notificationBody == null ? null : new Notification(notificationBody);
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    /**
     * An intent with action FirebaseMessagingService.ACTION_MESSAGING_EVENT carrying this message;
     * set its component (or class) and start the service with it.
     */
    public Intent toIntent() {
        Intent intent = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT);
        intent.putExtra(EXTRA_FROM, from);
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        intent.putExtra(EXTRA_DATA, bundle);
        if (notification != null) {
            intent.putExtra(EXTRA_NOTIFICATION_BODY, notification.getBody());
        }
        return intent;
    }

    static RemoteMessage fromIntent(Intent intent) {
        Map<String, String> data = new HashMap<String, String>();
        Bundle bundle = intent.getBundleExtra(EXTRA_DATA);
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                data.put(key, bundle.getString(key));
            }
        }
        return new RemoteMessage(intent.getStringExtra(EXTRA_FROM), data,
                intent.getStringExtra(EXTRA_NOTIFICATION_BODY));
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
