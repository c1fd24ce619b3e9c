// Stand-in for Crashlytics (Fabric) com.crashlytics.android.Crashlytics: no crash server here, so log and
// logException write to the Android log.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    private static final String TAG = "CrashlyticsCore";

    public static void logException(Throwable throwable) {
        Log.e(TAG, "Non-fatal exception", throwable);
    }

    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag == null ? TAG : tag, msg);
    }
}
