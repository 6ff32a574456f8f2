/*
 * Stand-in for the map library's BoundingBox, taken as its callers pass it: the south-west corner,
 * then the spans of latitude and longitude.
 */
package com.mapbox.mapboxsdk.geometry;

public class BoundingBox {

    private final double mLatitude;
    private final double mLongitude;
    private final double mLatitudeSpan;
    private final double mLongitudeSpan;

    public BoundingBox(double latitude, double longitude, double latitudeSpan, double longitudeSpan) {
        mLatitude = latitude;
        mLongitude = longitude;
        mLatitudeSpan = latitudeSpan;
        mLongitudeSpan = longitudeSpan;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public double getLatitudeSpan() {
        return mLatitudeSpan;
    }

    public double getLongitudeSpan() {
        return mLongitudeSpan;
    }
}
