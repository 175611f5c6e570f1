// Stand-in for the Baidu SDK class BaiduMap: keeps the map status, markers and shown info window; reports map load, status moves, marker and info window taps and other touches.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Moves are applied at once: animateMapStatus calls the status listener's start (old status),
 * change and finish (new status) before it returns. A touch gesture whose ACTION_DOWN hits the
 * shown info window or a marker is a tap on it, reported at its ACTION_UP; every other touch event
 * goes to the OnMapTouchListener. A marker's icon has its bottom centre at the marker's point.
 */
public class BaiduMap {
    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView view;
    private MapStatus status = new MapStatus(new LatLng(0, 0), 12f);
    private boolean loaded;
    private OnMapLoadedCallback loadedCallback;
    private OnMapStatusChangeListener statusListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapTouchListener touchListener;
    /** Markers may be added from a worker thread. */
    private final List<Marker> markers = new CopyOnWriteArrayList<>();
    private volatile InfoWindow infoWindow;
    /** The info window or marker hit by the ACTION_DOWN of the gesture under way, else null. */
    private Object pressed;

    BaiduMap(MapView view) {
        this.view = view;
    }

    /** Nothing draws the user's position here. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    /**
     * Ignored here; the SDK draws the given position when my-location is enabled.
     */
    public void setMyLocationData(MyLocationData data) {
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        MapStatus old = status;
        MapStatus next = new MapStatus(
                update.status.target != null ? update.status.target : old.target,
                Float.isNaN(update.status.zoom) ? old.zoom : update.status.zoom);
        if (statusListener != null) {
            statusListener.onMapStatusChangeStart(old);
        }
        status = next;
        if (statusListener != null) {
            statusListener.onMapStatusChange(next);
            statusListener.onMapStatusChangeFinish(next);
        }
    }

    public Projection getProjection() {
        return new Projection(status, view.getWidth(), view.getHeight());
    }

    /**
     * Returns nothing and drops every overlay but markers, unlike the SDK, where addOverlay
     * returns the Overlay it added.
     */
    public void addOverlay(OverlayOptions options) {
        if (options instanceof MarkerOptions) {
            markers.add(new Marker((MarkerOptions) options));
        }
    }

    /** Removes every marker and the info window. */
    public void clear() {
        markers.clear();
        infoWindow = null;
    }

    public void showInfoWindow(InfoWindow window) {
        infoWindow = window;
    }

    public void hideInfoWindow() {
        infoWindow = null;
    }

    /** Called by MapView after each layout; the first one counts as the map being loaded. */
    void laidOut() {
        if (loaded) {
            return;
        }
        loaded = true;
        if (loadedCallback != null) {
            loadedCallback.onMapLoaded();
        }
    }

    /** Called by MapView with each touch event. */
    void touch(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            pressed = hit(event.getX(), event.getY());
        }
        if (pressed == null) {
            if (touchListener != null) {
                touchListener.onTouch(event);
            }
            return;
        }
        if (action == MotionEvent.ACTION_UP) {
            Object tapped = pressed;
            pressed = null;
            if (tapped instanceof InfoWindow) {
                InfoWindow window = (InfoWindow) tapped;
                if (window.listener != null) {
                    window.listener.onInfoWindowClick();
                }
            } else if (markerClickListener != null) {
                markerClickListener.onMarkerClick((Marker) tapped);
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            pressed = null;
        }
    }

    /** The shown info window, else the topmost marker, whose drawn area holds (x, y); else null. */
    private Object hit(float x, float y) {
        Projection projection = getProjection();
        InfoWindow window = infoWindow;
        if (window != null && window.descriptor != null
                && contains(projection, window.position, window.descriptor, window.yOffset, x, y)) {
            return window;
        }
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (marker.icon != null && contains(projection, marker.getPosition(), marker.icon, 0, x, y)) {
                return marker;
            }
        }
        return null;
    }

    /** Whether (x, y) is inside the descriptor's area, its bottom centre at the anchor + yOffset. */
    private boolean contains(Projection projection, LatLng anchor,
            BitmapDescriptor descriptor, int yOffset, float x, float y) {
        Point p = projection.toScreenLocation(anchor);
        int[] size = descriptor.size(view.getContext());
        float bottom = p.y + yOffset;
        return x >= p.x - size[0] / 2f && x <= p.x + size[0] / 2f && y >= bottom - size[1] && y <= bottom;
    }
}
