// Stand-in for the Mapbox Maps SDK's camera.CameraUpdateFactory: camera moves to a point, a zoom, or bounds
// fitted into the map view with padding (Web Mercator, 512-pixel tiles as the SDK).
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.Projection;

public final class CameraUpdateFactory {
    private static final double MAX_ZOOM = 25.5;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return map -> {
            CameraPosition c = map.getCameraPosition();
            return new CameraPosition(latLng, c.zoom, c.tilt, c.bearing);
        };
    }

    public static CameraUpdate zoomTo(double zoom) {
        return map -> {
            CameraPosition c = map.getCameraPosition();
            return new CameraPosition(c.target, zoom, c.tilt, c.bearing);
        };
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, double zoom) {
        return map -> {
            CameraPosition c = map.getCameraPosition();
            return new CameraPosition(latLng, zoom, c.tilt, c.bearing);
        };
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return map -> {
            CameraPosition c = map.getCameraPosition();
            double west = Projection.mercatorX(bounds.getLonWest()), east = Projection.mercatorX(bounds.getLonEast());
            double north = Projection.mercatorY(bounds.getLatNorth()), south = Projection.mercatorY(bounds.getLatSouth());
            LatLng center = new LatLng(Projection.latitudeOf((north + south) / 2), Projection.longitudeOf((west + east) / 2));
            Projection projection = map.getProjection();
            double width = projection.getWidth() - 2.0 * padding, height = projection.getHeight() - 2.0 * padding;
            double tile = projection.getTileSize();
            double zoom = c.zoom;
            if (width > 0 && height > 0) {
                double scale = Math.min(east > west ? width / ((east - west) * tile) : Double.MAX_VALUE,
                        south > north ? height / ((south - north) * tile) : Double.MAX_VALUE);
                zoom = scale == Double.MAX_VALUE ? MAX_ZOOM : Math.max(0, Math.min(MAX_ZOOM, Math.log(scale) / Math.log(2)));
            }
            return new CameraPosition(center, zoom, c.tilt, c.bearing);
        };
    }
}
