/*
 * Application subclass that stores its own instance in a static field when constructed.
 */
package com.evdevan.editionmiami;

import android.app.Application;

public class EvdeVan extends Application {

    public static EvdeVan mInstance;

    public EvdeVan() {
        mInstance = this;
    }
}
