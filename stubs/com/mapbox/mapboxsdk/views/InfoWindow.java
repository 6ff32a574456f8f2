/*
 * Stand-in for the map library's InfoWindow: a marker's tooltip, inflated from the given layout.
 */
package com.mapbox.mapboxsdk.views;

import android.view.LayoutInflater;
import android.view.View;

public class InfoWindow {

    private final View mView;

    public InfoWindow(int layoutResId, MapView mapView) {
        mView = LayoutInflater.from(mapView.getContext()).inflate(layoutResId, null);
    }
}
