/*
 * Pins a date header over a media thumbnail grid by moving a separate TextView rather than drawing
 * on the canvas. Each draw pass takes the first visible position and walks back to the nearest row
 * of view type 0. It reads that row's MediaGroup from one of two adapter types and updates the
 * TextView's text, visibility and vertical offset. currentHeader persists across passes so that
 * the text is reassigned only when it differs.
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

import com.lanrelix.dvt.module.browser.adapter.NineGridDeviceMediaThumbAdapter

class StickyHeaderDecoration(private val recyclerView: RecyclerView, private val stickyHeader: TextView) :
    RecyclerView.ItemDecoration() {

    private var currentHeader: String? = null

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        // The parent must use a GridLayoutManager; any other layout manager makes this cast throw.
        val layoutManager = parent.layoutManager as GridLayoutManager
        val topItemPosition = layoutManager.findFirstVisibleItemPosition()
        if (topItemPosition == -1) return

        val headerPosition = findHeaderPosition(topItemPosition, parent.adapter!!)
        if (headerPosition == -1) {
            stickyHeader.visibility = View.GONE
            return
        }

        // An adapter of any other type leaves the header view exactly as the last pass left it.
        val item = if (parent.adapter is NineGridDeviceMediaThumbAdapter) {
            (parent.adapter as NineGridDeviceMediaThumbAdapter).getCustomItem(headerPosition)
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
            // A non-MediaGroup item at the header position skips the offset update.
            return
        }


        // 获取当前头部的最大位移
        val view = layoutManager.findViewByPosition(topItemPosition)!!
        // Example: if the first visible view's top is 120 px and the header is 40 px tall, the
        // header moves down 80. Any top under 40 clamps the offset to 0.
        val offset = max(0, view.top - stickyHeader.height)
        stickyHeader.translationY = offset.toFloat()
        stickyHeader.visibility = View.VISIBLE
    }

    /**
     * Scans backward from startPos and returns the first position whose view type is 0. It returns
     * -1 if none exists at or above startPos.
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
