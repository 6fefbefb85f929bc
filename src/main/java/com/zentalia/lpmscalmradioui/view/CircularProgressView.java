/*
 * Draws a progress ring in two passes: a faint full circle as the track, then a white arc on top
 * whose sweep grows with progress, starting at twelve o'clock. setProgress clamps the value and
 * invalidates the view, so each change leads to a redraw through onDraw. Both paints share one
 * stroke width.
 */
package com.zentalia.lpmscalmradioui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top as the progress goes from 0 to 100 (a video's
 * download, ElmeTecVideoHolder).
 */
public class CircularProgressView extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 3 density-independent pixels turned into pixels, for example 9 px at
        // density 3.
        float stroke = 3 * context.getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        // Alpha 0x40 out of 0xff makes the track white at about a quarter opacity.
        trackPaint.setColor(Color.argb(0x40, 0xff, 0xff, 0xff));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.WHITE);
    }

    /**
     * Kept within 0 to 100.
     */
    public void setProgress(int progress) {
        // Out-of-range input is pinned to the nearest end: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the arc's path, so the box is inset by half the stroke to keep
        // it inside the view. A 100 px view with a 9 px stroke draws on a box from 4.5 to 95.5.
        float inset = progressPaint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, 0, 360, false, trackPaint);
        // An angle of -90 is the top of the ring. The sweep is progress as a share of 360, so 25
        // gives 90 degrees, a quarter turn clockwise.
        canvas.drawArc(bounds, -90, 360f * progress / 100, false, progressPaint);
    }
}
