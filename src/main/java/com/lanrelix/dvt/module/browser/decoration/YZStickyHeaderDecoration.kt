/*
 * Runs the same pinned-date-header logic as the browser decoration, but for grids backed by
 * NineGridThumbAdapter or LocalAlbumTypeAdapter. On every draw it finds the group row governing
 * the top visible item, formats that group's date, and positions the external TextView.
 * currentHeader is kept between draws so that an unchanged header text is not set again. The
 * constructor's recyclerView is used only for its context when loading the "today" string.
 */
package com.lanrelix.dvt.module.browser.decoration

import android.graphics.Canvas
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanrelix.dvt.jieli.bean.MediaGroup
import com.lanrelix.dvt.jieli.util.TimeFormat
import com.lanrelix.dvt.module.album.adapter.LocalAlbumTypeAdapter
import com.kailong.dvt.R

import kotlin.math.max

import com.lanrelix.dvt.yz.ui.browser.adapter.NineGridThumbAdapter

class YZStickyHeaderDecoration(private val recyclerView: RecyclerView, private val stickyHeader: TextView) :
    RecyclerView.ItemDecoration() {

    private var currentHeader: String? = null

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        // Throws if the parent's layout manager is not a GridLayoutManager, and the next lines
        // also require an adapter to be attached.
        val layoutManager = parent.layoutManager as GridLayoutManager
        val topItemPosition = layoutManager.findFirstVisibleItemPosition()
        if (topItemPosition == -1) return

        val headerPosition = findHeaderPosition(topItemPosition, parent.adapter!!)
        if (headerPosition == -1) {
            stickyHeader.visibility = View.GONE
            return
        }

        // Any adapter type other than these two ends the pass without touching the header.
        val item = if (parent.adapter is NineGridThumbAdapter) {
            (parent.adapter as NineGridThumbAdapter).getCustomItem(headerPosition)
        } else if (parent.adapter is LocalAlbumTypeAdapter) {
            (parent.adapter as LocalAlbumTypeAdapter).getItem(headerPosition)
        } else {
            return
        }
        if (item is MediaGroup) {
            if (item.data.toString() != currentHeader) {
                currentHeader = TimeFormat.getTimeFormatToString(
                    "yyyy-MM-dd",
                    item.data.toString(), recyclerView.context.getString(R.string.today)
                )
                stickyHeader.visibility = View.VISIBLE
                stickyHeader.text = currentHeader
            }
        } else {
            return
        }


        // 获取当前头部的最大位移
        val view = layoutManager.findViewByPosition(topItemPosition)!!
        // Example: a 50 px header over a top view at 30 px gives max(0, -20) = 0, so the header
        // stays at the top. At 200 px it shifts down 150.
        val offset = max(0, view.top - stickyHeader.height)
        stickyHeader.translationY = offset.toFloat()
        stickyHeader.visibility = View.VISIBLE
    }

    /**
     * Moves up one position at a time until the view type is 0. It returns -1 if position 0 is
     * passed without a match, which hides the header.
     */
    private fun findHeaderPosition(startPos: Int, adapter: RecyclerView.Adapter<*>): Int {
        var position = startPos
        while (position > -1) {
            if (adapter.getItemViewType(position) == 0) {
                return position
            }
            position--
        }
        return -1
    }
}
