// Stand-in for Google Play Services' GoogleMap, which no registry here serves: it draws nothing,
// it only keeps the markers' positions and the camera's target and zoom.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    private final List<LatLng> markerPositions = new ArrayList<>();
    private LatLng cameraTarget;
    private float cameraZoom;

    public interface CancelableCallback {
        void onFinish();
    }

    public void addMarker(MarkerOptions options) {
        markerPositions.add(options.getPosition());
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            cameraTarget = update.target;
        }
        cameraZoom = update.zoom;
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public List<LatLng> getMarkerPositions() {
        return markerPositions;
    }

    public LatLng getCameraTarget() {
        return cameraTarget;
    }

    public float getCameraZoom() {
        return cameraZoom;
    }
}
