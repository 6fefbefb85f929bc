/*
 * Draws a round volume gauge directly in onDraw: a filled disc, a full track ring, a coloured arc
 * over the track whose sweep follows progress, then the icon or the number in the middle and the
 * text below. Each setter stores its value and calls invalidate, so the next onDraw picks it up.
 * All sizes derive from the smaller of width and height.
 */
package com.views.view.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * The volume of the volume dialog: a filled disc (the background colour) with a ring whose arc,
 * from the start angle clockwise, shows the volume of 0 to 100. Style 1 shows the icon in the
 * middle, any other style the volume number; the text (the speaker's name) goes under it.
 */
public class VolumeCircleView extends View {
    public static final int MAX = 100;

    /**
     * One Paint is reused for every shape, so onDraw sets style, colour and size again before each
     * step, and the order of those calls matters.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private int volumeStyle = 0;
    private int bgColor = Color.TRANSPARENT;
    private int hintTextColor = Color.WHITE;
    private int progressBGColor = Color.GRAY;
    private int progressColor = Color.WHITE;
    private int startAngle = 270;
    private int progress = 0;
    private String text = "";
    private Drawable icon;

    public VolumeCircleView(Context context) {
        super(context);
    }

    public VolumeCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VolumeCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVolumeStyle(int volumeStyle) {
        this.volumeStyle = volumeStyle;
        invalidate();
    }

    public void setBGColor(int color) {
        this.bgColor = color;
        invalidate();
    }

    public void setHintTextColor(int color) {
        this.hintTextColor = color;
        invalidate();
    }

    public void setProgressBGColor(int color) {
        this.progressBGColor = color;
        invalidate();
    }

    public void setProgressColor(int color) {
        this.progressColor = color;
        invalidate();
    }

    /** The text under the middle: the speaker's name. */
    public void setTextLing(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    /** Where the arc starts, in degrees clockwise from three o'clock (270: the top). */
    public void setStartAngel(int angle) {
        this.startAngle = angle;
        invalidate();
    }

    public void setImageResource(int resId) {
        this.icon = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    public void setProgress(int progress) {
        // The value is clamped to 0..MAX, so 150 becomes 100 and -5 becomes 0, and the arc never
        // sweeps past a full turn.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = size / 2f;
        // The ring's stroke is a twentieth of the gauge: a 200 px view gives radius 100 and ring
        // 10.
        float ring = size / 20f;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(bgColor);
        canvas.drawCircle(cx, cy, radius, paint);

        // The arc path lies one ring width inside the edge and the stroke is centred on it, so
        // with radius 100 the band runs from 85 to 95 and stays inside the disc.
        float arcRadius = radius - ring;
        arcBounds.set(cx - arcRadius, cy - arcRadius, cx + arcRadius, cy + arcRadius);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ring);
        paint.setColor(progressBGColor);
        // The full-circle track is drawn first so that the progress arc lands on top of it.
        canvas.drawArc(arcBounds, 0, 360, false, paint);
        paint.setColor(progressColor);
        // 360f keeps the sweep in floating point: progress 25 sweeps 90 degrees clockwise from
        // startAngle.
        canvas.drawArc(arcBounds, startAngle, 360f * progress / MAX, false, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(hintTextColor);
        paint.setTextAlign(Paint.Align.CENTER);
        if (volumeStyle == 1 && icon != null) {
            // The icon gets a square whose side is two thirds of the radius, centred on the
            // middle.
            int half = (int) (radius / 3);
            icon.setBounds((int) cx - half, (int) cy - half, (int) cx + half, (int) cy + half);
            icon.draw(canvas);
        } else {
            paint.setTextSize(radius / 2.5f);
            // drawText places the baseline, not the centre, so the baseline moves down by a third
            // of the text size to bring the digits near the middle.
            canvas.drawText(String.valueOf(progress), cx, cy + paint.getTextSize() / 3, paint);
        }
        paint.setTextSize(radius / 7f);
        canvas.drawText(text, cx, cy + radius / 2, paint);
    }
}
