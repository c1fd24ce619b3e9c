// Stand-in for the Mapbox Maps SDK's style.sources.GeoJsonSource: keeps its GeoJSON features (mapbox-sdk-geojson).
package com.mapbox.mapboxsdk.style.sources;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Geometry;
import com.mapbox.mapboxsdk.style.expressions.Expression;
import java.util.ArrayList;
import java.util.List;

public class GeoJsonSource extends Source {
    private List<Feature> features = new ArrayList<>();

    public GeoJsonSource(String id, FeatureCollection features) {
        super(id);
        setGeoJson(features);
    }

    public void setGeoJson(FeatureCollection featureCollection) {
        List<Feature> list = featureCollection == null ? null : featureCollection.features();
        features = list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public void setGeoJson(Geometry geometry) {
        features = new ArrayList<>();
        features.add(Feature.fromGeometry(geometry));
    }

    /** The source's features; the filter is not evaluated by the stand-in, pass null. */
    public List<Feature> querySourceFeatures(Expression filter) {
        return new ArrayList<>(features);
    }
}
