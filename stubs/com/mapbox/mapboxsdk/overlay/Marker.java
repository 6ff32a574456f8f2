/*
 * Stand-in for the map library's Marker: a titled point on a MapView.
 */
package com.mapbox.mapboxsdk.overlay;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.views.InfoWindow;
import com.mapbox.mapboxsdk.views.MapView;

public class Marker {

    private final String mTitle;
    private final String mDescription;
    private final LatLng mPoint;

    public Marker(MapView mv, String aTitle, String aDescription, LatLng aLatLng) {
        mTitle = aTitle;
        mDescription = aDescription;
        mPoint = aLatLng;
    }

    /**
     * The stand-in has no tooltip layout of its own; a subclass gives one.
     */
    protected InfoWindow createTooltip(MapView mv) {
        return null;
    }
}
