// Stand-in for the Mapbox Maps SDK's location.LocationComponentOptions (the puck's look: nothing to keep here).
package com.mapbox.mapboxsdk.location;

import android.content.Context;

public class LocationComponentOptions {
    private LocationComponentOptions() {
    }

    /**
     * The context is unused; the SDK reads default styling from it.
     */
    public static Builder builder(Context context) {
        return new Builder();
    }

    public static class Builder {
        public LocationComponentOptions build() {
            return new LocationComponentOptions();
        }
    }
}
