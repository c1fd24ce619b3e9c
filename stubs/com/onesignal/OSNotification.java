// Stand-in for OneSignal 3.x OSNotification: a shown notification and its payload.
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload payload;

    public OSNotification(OSNotificationPayload payload) {
        this.payload = payload;
    }
}
