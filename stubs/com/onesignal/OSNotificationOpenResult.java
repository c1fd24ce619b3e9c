// Stand-in for OneSignal 3.x OSNotificationOpenResult: handed to the opened-handler when a notification is opened.
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification;

    public OSNotificationOpenResult(OSNotification notification) {
        this.notification = notification;
    }
}
