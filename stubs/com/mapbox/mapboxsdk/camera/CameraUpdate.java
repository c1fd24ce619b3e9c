// Stand-in for the Mapbox Maps SDK's camera.CameraUpdate: the camera position a move leads to.
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.maps.MapboxMap;

public interface CameraUpdate {
    CameraPosition getCameraPosition(MapboxMap mapboxMap);
}
