/*
 * A TextView subclass whose three constructors only pass their arguments on to TextView, so it
 * adds no behaviour of its own.
 */
package com.android.tropicale.views;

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
