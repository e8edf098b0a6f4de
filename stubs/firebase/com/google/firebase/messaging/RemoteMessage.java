/*
 * Stand-in for Firebase's RemoteMessage (com.google.firebase:firebase-messaging): one push, made
 * from the data map it carries. A data-only push has no notification part.
 */
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return null;
    }

    public static class Notification {
    }
}
