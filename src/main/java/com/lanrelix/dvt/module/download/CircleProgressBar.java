/*
 * setProgress clamps and stores the value and asks for a redraw. onDraw then paints the full track
 * circle and the progress arc over it, switching the colour of one shared stroke paint between the
 * two.
 */
package com.lanrelix.dvt.module.download;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A download's progress as a ring: a grey track and an arc from the top, clockwise, for 0 to 100.
 */
public class CircleProgressBar extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mProgress;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        // The stroke is 3dp converted to pixels, so at density 3 it is 9px.
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped: 130 shows 100 and -5 shows 0.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by half the stroke so that the stroke, drawn centred on the path,
        // stays inside the view's bounds.
        float inset = mPaint.getStrokeWidth() / 2;
        mOval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawArc(mOval, 0f, 360f, false, mPaint);
        mPaint.setColor(Color.rgb(0x2F, 0x80, 0xED));
        // -90 degrees is the top and each percent is 3.6 degrees, so 25 sweeps 90 degrees, to the
        // right-hand side.
        canvas.drawArc(mOval, -90f, mProgress * 3.6f, false, mPaint);
    }
}
