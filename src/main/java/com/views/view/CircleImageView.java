/*
 * Clips the image to a circle by drawing it into an offscreen layer and then masking that layer. A
 * DST_IN pass with a black disc, or a black-to-transparent radial gradient, keeps the pixels
 * inside the circle and fades them near its edge. A CLEAR pass over the inverse-filled circle path
 * then wipes everything outside it. The layer is composited back onto the canvas at the end.
 */
package com.views.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView whose picture shows inside the largest circle that fits the view. The circle's
 * edge fades out over the outer {@link #setSmoothness(int) smoothness} pixels (0: a hard edge).
 */
public class CircleImageView extends AppCompatImageView {
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path outside = new Path();
    private int smoothness = 0;

    public CircleImageView(Context context) {
        super(context);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // DST_IN keeps each layer pixel only as far as the mask drawn over it is opaque; the
        // mask's colour does not matter, only its alpha.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // With an inverse fill type, the circle added in onDraw fills everything outside it.
        outside.setFillType(Path.FillType.INVERSE_WINDING);
    }

    public void setSmoothness(int smoothness) {
        this.smoothness = Math.max(0, smoothness);
        invalidate();
    }

    public int getSmoothness() {
        return smoothness;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        float radius = Math.min(width, height) / 2f;
        // A zero-sized view has no circle to clip to, so the image is drawn plainly.
        if (radius <= 0) {
            super.onDraw(canvas);
            return;
        }
        float cx = width / 2f;
        float cy = height / 2f;
        // The offscreen layer keeps the two transfer modes working on the image's own pixels
        // rather than on whatever is already drawn behind the view.
        int layer = canvas.saveLayer(0, 0, width, height, null);
        super.onDraw(canvas);
        // This is the fraction of the radius that stays fully opaque: radius 50 and smoothness 10
        // give 0.8, so the fade runs over the outer 10 px. A smoothness at or beyond the radius
        // gives 0, which fades from the centre.
        float solid = Math.max(0f, Math.min(1f, (radius - smoothness) / radius));
        if (solid >= 1f) {
            maskPaint.setShader(null);
            maskPaint.setColor(Color.BLACK);
        } else {
            maskPaint.setShader(new RadialGradient(cx, cy, radius,
                    new int[]{Color.BLACK, Color.BLACK, Color.TRANSPARENT},
                    new float[]{0f, solid, 1f}, Shader.TileMode.CLAMP));
        }
        canvas.drawCircle(cx, cy, radius, maskPaint);
        outside.reset();
        outside.addCircle(cx, cy, radius, Path.Direction.CW);
        // DST_IN over a circle only touches pixels inside it, so the corners outside keep the
        // image until this pass clears them.
        canvas.drawPath(outside, clearPaint);
        canvas.restoreToCount(layer);
    }
}
