// Stand-in for the push client library (com.android.xmpp.notification), written for this project: only the members the app calls.
package com.android.xmpp.notification;

/** One notification sent by the push server. */
public class PushEntity {
    private final String mNotificationMessage;

    public PushEntity(String notificationMessage) {
        mNotificationMessage = notificationMessage;
    }

    public String getNotificationMessage() {
        return mNotificationMessage;
    }
}
