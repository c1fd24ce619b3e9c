// Stand-in for OneSignal 3.x NotificationExtenderService: the app's subclass (declared in the manifest with the
// action com.onesignal.NotificationExtender) sees each received push first; returning true drops it.
package com.onesignal;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class NotificationExtenderService extends Service {
    public static final String ACTION = "com.onesignal.NotificationExtender";

    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult notification);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    boolean process(Context context, OSNotificationReceivedResult result) {
        attachBaseContext(context);
        return onNotificationProcessing(result);
    }
}
