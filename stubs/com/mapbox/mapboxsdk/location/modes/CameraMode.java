// Stand-in for the Mapbox Maps SDK's location.modes.CameraMode (SDK values).
package com.mapbox.mapboxsdk.location.modes;

public final class CameraMode {
    public static final int NONE = 8;

    private CameraMode() {
    }
}
