// Stand-in for the Mapbox Maps SDK 9 (com.mapbox.mapboxsdk.Mapbox): the SDK singleton keeping the access token.
// The whole com.mapbox.mapboxsdk stand-in keeps the map's state and calls the app's callbacks; nothing is drawn.
package com.mapbox.mapboxsdk;

import android.content.Context;

public final class Mapbox {
    private static Mapbox instance;

    private final Context context;
    private String accessToken;

    private Mapbox(Context context, String accessToken) {
        this.context = context;
        this.accessToken = accessToken;
    }

    public static synchronized Mapbox getInstance(Context context, String accessToken) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new Mapbox(context.getApplicationContext(), accessToken);
        } else {
            instance.accessToken = accessToken;
        }
        return instance;
    }
}
