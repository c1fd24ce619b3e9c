// Stand-in for OneSignal 3.x OSNotificationPayload: what a push carries.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public String notificationID;
    public String title;
    public String body;
    public JSONObject additionalData;
}
