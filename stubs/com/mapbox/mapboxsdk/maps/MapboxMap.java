// Stand-in for the Mapbox Maps SDK's maps.MapboxMap: keeps the camera, the style (loaded on the main thread
// after setStyle, then OnStyleLoaded callbacks and the MapView's style/map-loaded listeners are called), the UI
// settings and the location component; calls the map-click listeners (in order, until one consumes the click)
// and the camera-move listeners; queryRenderedFeatures hit-tests the point and line features of the visible
// GeoJSON layers at a screen point. Nothing is drawn.
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Geometry;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.Property;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.Source;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MapboxMap {

    public interface OnMapClickListener {
        boolean onMapClick(LatLng point);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    /** Hit radius of a rendered feature, in dp. */
    private static final float HIT_RADIUS_DP = 24f;

    private final MapView mapView;
    private final Projection projection;
    private final UiSettings uiSettings = new UiSettings();
    private final LocationComponent locationComponent = new LocationComponent();
    private final List<OnMapClickListener> mapClickListeners = new CopyOnWriteArrayList<>();
    private final List<OnCameraMoveListener> cameraMoveListeners = new CopyOnWriteArrayList<>();
    private final List<Style.OnStyleLoaded> awaitingStyle = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 0, 0, 0);
    private Style style;

    MapboxMap(MapView mapView) {
        this.mapView = mapView;
        this.projection = new Projection(mapView, this);
    }

    // Camera

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setCameraPosition(CameraPosition position) {
        moveCamera(map -> position);
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.getCameraPosition(this);
        for (OnCameraMoveListener listener : cameraMoveListeners) listener.onCameraMove();
    }

    /** The camera gets to the new position at once (no frames are drawn). */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void addOnCameraMoveListener(OnCameraMoveListener listener) {
        cameraMoveListeners.add(listener);
    }

    public Projection getProjection() {
        return projection;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public LocationComponent getLocationComponent() {
        return locationComponent;
    }

    // Style

    /** The style once it is fully loaded, else null. */
    public Style getStyle() {
        return style != null && style.isFullyLoaded() ? style : null;
    }

    public void getStyle(Style.OnStyleLoaded onStyleLoaded) {
        if (getStyle() != null) onStyleLoaded.onStyleLoaded(style);
        else awaitingStyle.add(onStyleLoaded);
    }

    public void setStyle(String uri) {
        setStyle(new Style.Builder().fromUri(uri), null);
    }

    public void setStyle(String uri, Style.OnStyleLoaded onStyleLoaded) {
        setStyle(new Style.Builder().fromUri(uri), onStyleLoaded);
    }

    public void setStyle(Style.Builder builder) {
        setStyle(builder, null);
    }

    public void setStyle(Style.Builder builder, Style.OnStyleLoaded onStyleLoaded) {
        Style newStyle = new Style(builder);
        style = newStyle;
        if (onStyleLoaded != null) awaitingStyle.add(onStyleLoaded);
        mapView.post(() -> {
            if (style != newStyle || mapView.isDestroyed()) return;
            newStyle.setFullyLoaded();
            List<Style.OnStyleLoaded> callbacks = new ArrayList<>(awaitingStyle);
            awaitingStyle.clear();
            for (Style.OnStyleLoaded callback : callbacks) callback.onStyleLoaded(newStyle);
            mapView.onStyleLoaded();
        });
    }

    // Clicks and queries

    public void addOnMapClickListener(OnMapClickListener listener) {
        mapClickListeners.add(listener);
    }

    void onMapClick(LatLng point) {
        for (OnMapClickListener listener : mapClickListeners) {
            if (listener.onMapClick(point)) break;
        }
    }

    /** The features of the given (or all) visible layers drawn at the screen point, top-most layer first. */
    public List<Feature> queryRenderedFeatures(PointF coordinates, String... layerIds) {
        List<Feature> result = new ArrayList<>();
        Style current = getStyle();
        if (current == null) return result;
        List<String> wanted = Arrays.asList(layerIds);
        List<Layer> layers = current.getLayers();
        // A feature counts as hit within this radius, and only Point and LineString features of
        // GeoJSON sources are tested; the SDK tests the geometry actually rendered at the point,
        // polygons and other source types included.
        float radius = HIT_RADIUS_DP * mapView.getResources().getDisplayMetrics().density;
        for (int i = layers.size() - 1; i >= 0; i--) {
            Layer layer = layers.get(i);
            if (!wanted.isEmpty() && !wanted.contains(layer.getId())) continue;
            if (Property.NONE.equals(layer.getVisibility().value)) continue;
            Source source = current.getSource(layer.getSourceId());
            if (!(source instanceof GeoJsonSource)) continue;
            for (Feature feature : ((GeoJsonSource) source).querySourceFeatures(null)) {
                if (hits(feature.geometry(), coordinates, radius)) result.add(feature);
            }
        }
        return result;
    }

    private boolean hits(Geometry geometry, PointF p, float radius) {
        if (geometry instanceof Point) {
            PointF s = screen((Point) geometry);
            return Math.hypot(s.x - p.x, s.y - p.y) <= radius;
        }
        if (geometry instanceof LineString) {
            List<Point> points = ((LineString) geometry).coordinates();
            for (int i = 0; i + 1 < points.size(); i++) {
                if (segmentDistance(p, screen(points.get(i)), screen(points.get(i + 1))) <= radius) return true;
            }
        }
        return false;
    }

    private PointF screen(Point point) {
        return projection.toScreenLocation(new LatLng(point.latitude(), point.longitude()));
    }

    private static double segmentDistance(PointF p, PointF a, PointF b) {
        double dx = b.x - a.x, dy = b.y - a.y;
        double len = dx * dx + dy * dy;
        double t = len == 0 ? 0 : Math.max(0, Math.min(1, ((p.x - a.x) * dx + (p.y - a.y) * dy) / len));
        return Math.hypot(p.x - (a.x + t * dx), p.y - (a.y + t * dy));
    }
}
