package com.lanrelix.dvt.widget

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/**
 * Grid that lays out all of its rows inside the scrolling page around it and never scrolls by
 * itself.
 */
class FullyGridLayoutManager(
    context: Context,
    spanCount: Int,
    orientation: Int,
    reverseLayout: Boolean
) : GridLayoutManager(context, spanCount, orientation, reverseLayout) {

    override fun canScrollVertically(): Boolean = false
}
