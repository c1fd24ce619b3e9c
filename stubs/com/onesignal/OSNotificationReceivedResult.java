// Stand-in for OneSignal 3.x OSNotificationReceivedResult: a received push handed to a NotificationExtenderService.
package com.onesignal;

public class OSNotificationReceivedResult {
    public OSNotificationPayload payload;
    public boolean restoring;
    public boolean isAppInFocus;

    public OSNotificationReceivedResult(OSNotificationPayload payload) {
        this.payload = payload;
    }
}
