// Stand-in for the Mapbox Maps SDK's location.LocationComponent: once activated, it gives the device's last known
// location from Android's LocationManager (the SDK's default engine); keeps the enabled flag and the camera and
// render modes. Like the SDK, using it before activation throws.
package com.mapbox.mapboxsdk.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import com.mapbox.mapboxsdk.location.modes.CameraMode;
import com.mapbox.mapboxsdk.location.modes.RenderMode;

public class LocationComponent {
    private Context context;
    private boolean enabled;
    private int cameraMode = CameraMode.NONE;
    private int renderMode = RenderMode.NORMAL;

    public LocationComponent() {
    }

    /**
     * Only the context is kept; the style and look options go unused, where the SDK adds its
     * location layers to that style.
     */
    public void activateLocationComponent(LocationComponentActivationOptions options) {
        context = options.context.getApplicationContext();
    }

    public boolean isLocationComponentActivated() {
        return context != null;
    }

    private void checkActivated() {
        if (context == null) {
            throw new IllegalStateException("The LocationComponent has to be activated with one of the "
                    + "LocationComponent#activateLocationComponent overloads before any other methods are invoked.");
        }
    }

    public boolean isLocationComponentEnabled() {
        return enabled;
    }

    public void setLocationComponentEnabled(boolean enabled) {
        checkActivated();
        this.enabled = enabled;
    }

    public int getCameraMode() {
        return cameraMode;
    }

    public void setCameraMode(int cameraMode) {
        checkActivated();
        this.cameraMode = cameraMode;
    }

    public int getRenderMode() {
        return renderMode;
    }

    public void setRenderMode(int renderMode) {
        checkActivated();
        this.renderMode = renderMode;
    }

    /** The newest last known location of the device's providers, or null. */
    public Location getLastKnownLocation() {
        checkActivated();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) return null;
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) best = location;
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }
}
