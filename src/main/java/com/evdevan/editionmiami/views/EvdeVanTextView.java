/*
 * A plain TextView subclass whose three constructors pass their arguments straight to TextView,
 * adding no behaviour of its own.
 */
package com.evdevan.editionmiami.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class EvdeVanTextView extends TextView {

	public EvdeVanTextView(Context context) {
		super(context);
	}
	
	public EvdeVanTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public EvdeVanTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
