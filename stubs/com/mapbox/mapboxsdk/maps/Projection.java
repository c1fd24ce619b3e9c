// Stand-in for the Mapbox Maps SDK's maps.Projection: converts between map coordinates and map-view pixels for
// the current camera (Web Mercator with 512-dp tiles as the SDK; bearing and tilt are not modelled).
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;

public class Projection {
    private static final double MAX_LATITUDE = 85.051128779806604;

    private final MapView mapView;
    private final MapboxMap map;

    Projection(MapView mapView, MapboxMap map) {
        this.mapView = mapView;
        this.map = map;
    }

    /** Longitude as a fraction (0..1) of the world's width. */
    public static double mercatorX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /** Latitude as a fraction (0..1) of the world's height, from the north. */
    public static double mercatorY(double latitude) {
        double lat = Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude)));
        return (1 - Math.log(Math.tan(Math.PI / 4 + lat / 2)) / Math.PI) / 2;
    }

    public static double longitudeOf(double x) {
        return x * 360.0 - 180.0;
    }

    public static double latitudeOf(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }

    public int getWidth() {
        return mapView.getWidth();
    }

    public int getHeight() {
        return mapView.getHeight();
    }

    /** Pixel size of the world at zoom 0. */
    public double getTileSize() {
        return 512.0 * mapView.getResources().getDisplayMetrics().density;
    }

    private double worldSize() {
        return getTileSize() * Math.pow(2, map.getCameraPosition().zoom);
    }

    public PointF toScreenLocation(LatLng latLng) {
        CameraPosition c = map.getCameraPosition();
        double world = worldSize();
        double x = (mercatorX(latLng.getLongitude()) - mercatorX(c.target.getLongitude())) * world + getWidth() / 2.0;
        double y = (mercatorY(latLng.getLatitude()) - mercatorY(c.target.getLatitude())) * world + getHeight() / 2.0;
        return new PointF((float) x, (float) y);
    }

    public LatLng fromScreenLocation(PointF point) {
        CameraPosition c = map.getCameraPosition();
        double world = worldSize();
        double x = mercatorX(c.target.getLongitude()) + (point.x - getWidth() / 2.0) / world;
        double y = mercatorY(c.target.getLatitude()) + (point.y - getHeight() / 2.0) / world;
        return new LatLng(latitudeOf(Math.max(0, Math.min(1, y))), longitudeOf(x));
    }
}
