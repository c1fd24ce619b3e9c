// Stand-in for the Mapbox Maps SDK's maps.MapView: a plain view holding one MapboxMap. getMapAsync hands the map
// on the main thread; the lifecycle calls keep the camera across saved state and stop callbacks after onDestroy;
// the style/map-loaded listeners are called when a style has loaded; a tap is a map click at that point, a drag
// pans the camera. Nothing is drawn.
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MapView extends FrameLayout {

    public interface OnDidFinishLoadingMapListener {
        void onDidFinishLoadingMap();
    }

    public interface OnDidFinishLoadingStyleListener {
        void onDidFinishLoadingStyle();
    }

    private static final String STATE_CAMERA = "mapbox_cameraPosition";

    private final MapboxMap map = new MapboxMap(this);
    private final List<OnMapReadyCallback> awaitingMap = new ArrayList<>();
    private final List<OnDidFinishLoadingMapListener> mapLoadedListeners = new CopyOnWriteArrayList<>();
    private final List<OnDidFinishLoadingStyleListener> styleLoadedListeners = new CopyOnWriteArrayList<>();
    private boolean ready;
    private boolean mapLoaded;
    private boolean destroyed;
    private float downX, downY, lastX, lastY;
    private boolean panning;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        post(() -> {
            if (destroyed) return;
            ready = true;
            List<OnMapReadyCallback> callbacks = new ArrayList<>(awaitingMap);
            awaitingMap.clear();
            for (OnMapReadyCallback callback : callbacks) callback.onMapReady(map);
        });
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (ready && !destroyed) callback.onMapReady(map);
        else awaitingMap.add(callback);
    }

    public void addOnDidFinishLoadingMapListener(OnDidFinishLoadingMapListener listener) {
        mapLoadedListeners.add(listener);
    }

    public void addOnDidFinishLoadingStyleListener(OnDidFinishLoadingStyleListener listener) {
        styleLoadedListeners.add(listener);
    }

    void onStyleLoaded() {
        for (OnDidFinishLoadingStyleListener listener : styleLoadedListeners) listener.onDidFinishLoadingStyle();
        if (!mapLoaded) {
            mapLoaded = true;
            for (OnDidFinishLoadingMapListener listener : mapLoadedListeners) listener.onDidFinishLoadingMap();
        }
    }

    boolean isDestroyed() {
        return destroyed;
    }

    // Lifecycle

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_CAMERA)) {
            double[] c = savedInstanceState.getDoubleArray(STATE_CAMERA);
            map.setCameraPosition(new CameraPosition(new LatLng(c[0], c[1]), c[2], c[3], c[4]));
        }
    }

    /**
     * These lifecycle calls do nothing here, while the SDK's MapView starts, pauses and stops its
     * map rendering in them.
     */
    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
        destroyed = true;
        awaitingMap.clear();
        mapLoadedListeners.clear();
        styleLoadedListeners.clear();
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition c = map.getCameraPosition();
        outState.putDoubleArray(STATE_CAMERA, new double[]{
                c.target.getLatitude(), c.target.getLongitude(), c.zoom, c.tilt, c.bearing});
    }

    // Gestures: tap = map click, drag = pan

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!ready || destroyed) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                panning = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!panning && Math.hypot(event.getX() - downX, event.getY() - downY)
                        > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    panning = true;
                }
                if (panning) {
                    LatLng center = map.getProjection().fromScreenLocation(new PointF(
                            getWidth() / 2f - (event.getX() - lastX), getHeight() / 2f - (event.getY() - lastY)));
                    map.moveCamera(CameraUpdateFactory.newLatLng(center));
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (!panning) {
                    performClick();
                    map.onMapClick(map.getProjection().fromScreenLocation(new PointF(event.getX(), event.getY())));
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
