package com.lanrelix.dvt.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import kotlin.math.min

/**
 * Speed gauge of the players: a 270° arc filled in proportion to the value (0 to 200), with the
 * value written in its middle.
 */
class ArcProgress @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val maxValue = 200f
    private var progress = 0f
    private val density = resources.displayMetrics.density
    private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 4 * density
        strokeCap = Paint.Cap.ROUND
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#3D3D3D")
        textAlign = Paint.Align.CENTER
    }
    private val oval = RectF()

    fun setProgress(value: Float) {
        progress = value.coerceIn(0f, maxValue)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val size = min(width - paddingLeft - paddingRight, height - paddingTop - paddingBottom).toFloat()
        if (size <= 0) return
        val inset = arcPaint.strokeWidth / 2
        val left = paddingLeft + (width - paddingLeft - paddingRight - size) / 2
        val top = paddingTop + (height - paddingTop - paddingBottom - size) / 2
        oval.set(left + inset, top + inset, left + size - inset, top + size - inset)
        arcPaint.color = Color.parseColor("#DDDDDD")
        canvas.drawArc(oval, 135f, 270f, false, arcPaint)
        arcPaint.color = Color.parseColor("#3CAE7A")
        canvas.drawArc(oval, 135f, 270f * progress / maxValue, false, arcPaint)
        textPaint.textSize = size / 4
        canvas.drawText(progress.toInt().toString(), oval.centerX(), oval.centerY() + textPaint.textSize / 3, textPaint)
    }
}
