// Stand-in for Firebase Messaging (com.google.firebase.messaging.RemoteMessage): a push message with an optional notification title and body.
package com.google.firebase.messaging;

public final class RemoteMessage {
    private final Notification notification;

    public RemoteMessage(String title, String body) { notification = new Notification(title, body); }

    public Notification getNotification() { return notification; }

    public static final class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) { this.title = title; this.body = body; }

        public String getTitle() { return title; }
        public String getBody() { return body; }
    }
}
