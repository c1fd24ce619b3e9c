// Stand-in for the Mapbox annotation plugin v9 SymbolManager: keeps the symbols it creates and its layer
// properties; a draggable symbol touched on the MapView follows the finger (its position is updated on the map).
package com.mapbox.mapboxsdk.plugins.annotation;

import android.annotation.SuppressLint;
import android.graphics.PointF;
import android.view.MotionEvent;
import androidx.collection.LongSparseArray;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;

/**
 * Symbols exist only in annotations; unlike the plugin, the style goes unused and the icon setters
 * change no layer.
 */
public class SymbolManager {
    /** Touch radius of a symbol, in dp. */
    private static final float TOUCH_RADIUS_DP = 24f;

    private final MapboxMap mapboxMap;
    private final LongSparseArray<Symbol> annotations = new LongSparseArray<>();
    private long nextId;
    private Boolean iconAllowOverlap;
    private Float[] iconTranslate;
    private String iconRotationAlignment;
    private Symbol dragged;

    @SuppressLint("ClickableViewAccessibility")
    public SymbolManager(MapView mapView, MapboxMap mapboxMap, Style style) {
        this.mapboxMap = mapboxMap;
        float radius = TOUCH_RADIUS_DP * mapView.getResources().getDisplayMetrics().density;
        mapView.setOnTouchListener((v, event) -> {
            PointF point = new PointF(event.getX(), event.getY());
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    dragged = null;
                    for (int i = annotations.size() - 1; i >= 0 && dragged == null; i--) {
                        Symbol symbol = annotations.valueAt(i);
                        if (!symbol.isDraggable() || symbol.getLatLng() == null) continue;
                        PointF s = mapboxMap.getProjection().toScreenLocation(symbol.getLatLng());
                        // A hit is anything within a fixed radius of the symbol's point, not a
                        // query of its rendered icon, and no drag listeners are called.
                        if (Math.hypot(s.x - point.x, s.y - point.y) <= radius) dragged = symbol;
                    }
                    return dragged != null;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    if (dragged == null) return false;
                    dragged.setLatLng(mapboxMap.getProjection().fromScreenLocation(point));
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) dragged = null;
                    return true;
                default:
                    boolean wasDragging = dragged != null;
                    dragged = null;
                    return wasDragging;
            }
        });
    }

    public Symbol create(SymbolOptions options) {
        Symbol symbol = new Symbol(nextId++, options);
        annotations.put(symbol.getId(), symbol);
        return symbol;
    }

    public void deleteAll() {
        annotations.clear();
    }

    public LongSparseArray<Symbol> getAnnotations() {
        return annotations;
    }

    public Boolean getIconAllowOverlap() {
        return iconAllowOverlap;
    }

    public void setIconAllowOverlap(Boolean value) {
        iconAllowOverlap = value;
    }

    public Float[] getIconTranslate() {
        return iconTranslate;
    }

    public void setIconTranslate(Float[] value) {
        iconTranslate = value;
    }

    public String getIconRotationAlignment() {
        return iconRotationAlignment;
    }

    public void setIconRotationAlignment(String value) {
        iconRotationAlignment = value;
    }
}
