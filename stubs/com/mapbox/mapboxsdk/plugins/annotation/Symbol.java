// Stand-in for the Mapbox annotation plugin v9 Symbol: a marker on the map (position, icon, anchor, draggable).
package com.mapbox.mapboxsdk.plugins.annotation;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class Symbol {
    private final long id;
    private LatLng latLng;
    private final String iconImage;
    private final String iconAnchor;
    private final boolean draggable;

    Symbol(long id, SymbolOptions options) {
        this.id = id;
        this.latLng = options.latLng;
        this.iconImage = options.iconImage;
        this.iconAnchor = options.iconAnchor;
        this.draggable = options.draggable;
    }

    public long getId() {
        return id;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    /**
     * The new position counts at once here; with the plugin it shows only after
     * SymbolManager.update.
     */
    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public String getIconImage() {
        return iconImage;
    }

    public boolean isDraggable() {
        return draggable;
    }
}
