/*
 * Keeps a static reference to the running Application object, set when the platform constructs it.
 */
package com.android.tropicale;

import android.app.Application;

public class EvdeVan extends Application {

	public static EvdeVan mInstance;

	public EvdeVan() {
		super();
		// The reference exists only once the platform has constructed the Application, so earlier
		// reads see null.
		mInstance = this;
	}
	
}
