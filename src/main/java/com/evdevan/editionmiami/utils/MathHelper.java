package com.evdevan.editionmiami.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.mapbox.mapboxsdk.geometry.BoundingBox;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;

/**
 * Unit conversions and map geometry shared by the views and fragments.
 */
public abstract class MathHelper {

    /**
     * Pixels for dp at the device's density: 160 dpi is one pixel per dp.
     */
    public static float convertDpToPixel(float dp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return dp * (metrics.densityDpi / 160f);
    }

    /**
     * builds the bounding box around all the given points
     * @param list the points to enclose
     * @return boundingbox
     */
    public static BoundingBox createBoundingBox(ArrayList<LatLng> list) {
        // The bounds start inverted so that the first point sets both the min and the max.
        // Example: points (25.7, -80.2) and (25.8, -80.1) give min 25.7 and -80.2 with spans
        // of 0.1 and 0.1. An empty list leaves the spans at -180 and -360.
        double minLatitude = 90;
        double minLongitiude = 180;
        double maxLatitude = -90;
        double maxLongitude = -180;

        for (LatLng location : list) {
            double currentLat = location.getLatitude();
            double currentLng = location.getLongitude();
            minLatitude = Math.min(minLatitude, currentLat);
            minLongitiude = Math.min(minLongitiude, currentLng);
            maxLatitude = Math.max(maxLatitude, currentLat);
            maxLongitude = Math.max(maxLongitude, currentLng);
        }

        // The last two arguments are spans (max minus min), not the max values.
        return new BoundingBox(minLatitude, minLongitiude, maxLatitude - minLatitude, maxLongitude - minLongitiude);
    }
}
