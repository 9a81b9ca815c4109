package com.lxj.xpopup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Stand-in for XPopup's LoadingView: a spinner of twelve spokes whose brightness turns while it is shown. */
public class LoadingView extends View {
    private static final int SPOKES = 12;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int step;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.GRAY);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = Math.min(getWidth(), getHeight()) / 2f;
        if (r <= 0) return;
        paint.setStrokeWidth(r / 6f);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        for (int i = 0; i < SPOKES; i++) {
            paint.setAlpha(255 * ((i + step) % SPOKES + 1) / SPOKES);
            canvas.save();
            canvas.rotate(360f * i / SPOKES, cx, cy);
            canvas.drawLine(cx, cy - r * 0.45f, cx, cy - r * 0.9f, paint);
            canvas.restore();
        }
        step = (step + 1) % SPOKES;
        if (isShown()) postInvalidateDelayed(80);
    }
}
