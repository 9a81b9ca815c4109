/*
 * Stores the two marks as fractions and maps them to pixels with one thumb width of padding at
 * each end. A touch picks the nearer thumb on down, moves it on drag while keeping minGap, and
 * reports both marks on up or cancel. setMinGap and reset move the marks without calling the
 * listener.
 */
package com.lanrelix.dvt.videoeditor.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/**
 * Two marks over the video's timeline that select the part to keep. Marks are fractions of the
 * video (0 to 1) and stay at least minGap apart; the listener gets both marks when a drag ends.
 */
class RangeSeekBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private var start = 0f
    private var end = 1f
    private var minGap = 0f
    private var dragged = NONE
    private var listener: ((Float, Float) -> Unit)? = null
    /**
     * 12dp in pixels; it is also the padding at each end of the track, so fraction 0 sits one
     * thumb width in.
     */
    private val thumbWidth = 12 * resources.displayMetrics.density
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#3CAE7A") }
    private val shadePaint = Paint().apply { color = Color.parseColor("#99000000") }

    fun setOnRangeChangeListener(listener: (start: Float, end: Float) -> Unit) {
        this.listener = listener
    }

    fun setMinGap(gap: Float) {
        minGap = gap.coerceIn(0f, 1f)
        // Widening keeps start where it can and pushes end out. If end would pass 1, it stops at 1
        // and start moves back: start 0.8, end 0.9 and gap 0.3 give 0.7 to 1.
        if (end - start < minGap) {
            end = minOf(1f, start + minGap)
            start = end - minGap
        }
        invalidate()
    }

    fun reset() {
        start = 0f
        end = 1f
        invalidate()
    }

    /**
     * With width 300px and 36px thumbs, fraction 0.5 maps to 36 + 0.5 * 228 = 150.
     */
    private fun xOf(fraction: Float) = thumbWidth + fraction * (width - 2 * thumbWidth)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val h = height.toFloat()
        val left = xOf(start)
        val right = xOf(end)
        canvas.drawRect(0f, 0f, left, h, shadePaint)
        canvas.drawRect(right, 0f, width.toFloat(), h, shadePaint)
        canvas.drawRect(left - thumbWidth, 0f, left, h, thumbPaint)
        canvas.drawRect(right, 0f, right + thumbWidth, h, thumbPaint)
        canvas.drawRect(left, 0f, right, thumbWidth / 4, thumbPaint)
        canvas.drawRect(left, h - thumbWidth / 4, right, h, thumbPaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val track = width - 2 * thumbWidth
        // A view too narrow to hold both thumbs ignores touches.
        if (track <= 0) return false
        val fraction = ((event.x - thumbWidth) / track).coerceIn(0f, 1f)
        when (event.actionMasked) {
            // Ties go to start, so when the thumbs overlap, start is the one dragged and it can
            // only move left.
            MotionEvent.ACTION_DOWN ->
                dragged = if (abs(event.x - xOf(start)) <= abs(event.x - xOf(end))) START else END
            MotionEvent.ACTION_MOVE -> {
                // Each thumb is clamped against the other thumb plus minGap and against its own
                // end of the track.
                if (dragged == START) start = minOf(fraction, end - minGap).coerceAtLeast(0f)
                if (dragged == END) end = maxOf(fraction, start + minGap).coerceAtMost(1f)
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (dragged != NONE) {
                dragged = NONE
                listener?.invoke(start, end)
            }
        }
        return true
    }

    private companion object {
        const val NONE = 0
        const val START = 1
        const val END = 2
    }
}
