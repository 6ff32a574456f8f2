/*
 * Stand-in for the map library's MapView, which is not served in the form the app calls. It keeps
 * what it is given (its markers, its centre, its zoom held between its minimum and maximum) and
 * draws no tiles.
 */
package com.mapbox.mapboxsdk.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.mapbox.mapboxsdk.geometry.BoundingBox;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.overlay.Marker;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {

    private final List<Marker> mMarkers = new ArrayList<Marker>();
    private final TileProvider mTileProvider = new TileProvider();
    private Drawable mDefaultPinDrawable;
    private LatLng mCenter;
    private float mZoom;
    private float mMinZoom = TileProvider.MINIMUM_ZOOM;
    private float mMaxZoom = TileProvider.MAXIMUM_ZOOM;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDefaultPinDrawable(Drawable pin) {
        mDefaultPinDrawable = pin;
    }

    public void addMarker(Marker marker) {
        mMarkers.add(marker);
    }

    public List<Marker> getMarkers() {
        return mMarkers;
    }

    public void setCenter(LatLng center) {
        mCenter = center;
    }

    public void setZoom(float zoom) {
        mZoom = Math.max(mMinZoom, Math.min(mMaxZoom, zoom));
    }

    public void setMinZoomLevel(float minZoom) {
        mMinZoom = minZoom;
        setZoom(mZoom);
    }

    public void setMaxZoomLevel(float maxZoom) {
        mMaxZoom = maxZoom;
        setZoom(mZoom);
    }

    /**
     * Centres on the box. The box is a corner and two spans, as its callers build it.
     */
    public void zoomToBoundingBox(BoundingBox box, boolean regionFit, boolean animated, boolean userAction) {
        mCenter = new LatLng(box.getLatitude() + box.getLatitudeSpan() / 2, box.getLongitude() + box.getLongitudeSpan() / 2);
    }

    public TileProvider getTileProvider() {
        return mTileProvider;
    }

    /**
     * The zoom range and start centre of a world map; it holds no tiles.
     */
    public static class TileProvider {
        static final float MINIMUM_ZOOM = 0;
        static final float MAXIMUM_ZOOM = 22;

        public float getMinimumZoomLevel() {
            return MINIMUM_ZOOM;
        }

        public float getMaximumZoomLevel() {
            return MAXIMUM_ZOOM;
        }

        public LatLng getCenterCoordinate() {
            return new LatLng(0, 0);
        }
    }
}
