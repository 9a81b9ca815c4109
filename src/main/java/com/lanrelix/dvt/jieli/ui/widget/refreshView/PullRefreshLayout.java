/*
 * A plain FrameLayout under its own name, with the code and XML constructors. It adds no touch
 * handling, so children lay out as in any FrameLayout.
 */
package com.lanrelix.dvt.jieli.ui.widget.refreshView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The container of the thumbnail list (fragment_video_photo_thumb); no screen pulls it to refresh.
 */
public class PullRefreshLayout extends FrameLayout {
    public PullRefreshLayout(Context context) {
        super(context);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
