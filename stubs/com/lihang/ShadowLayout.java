package com.lihang;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Stand-in for ShadowLayout: a FrameLayout card that casts a shadow through its elevation. */
public class ShadowLayout extends FrameLayout {
    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Elevation only; the library paints its own attribute-driven shadow.
        if (getElevation() == 0) setElevation(4 * context.getResources().getDisplayMetrics().density);
    }
}
