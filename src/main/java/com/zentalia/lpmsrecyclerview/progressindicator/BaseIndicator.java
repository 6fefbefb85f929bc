/*
 * A Drawable that runs ValueAnimators supplied by a subclass and draws each frame through
 * drawIndicator with one shared paint. createAnimators runs lazily on the first start. Listeners
 * given to addUpdateListener are attached only inside start, so they must be registered beforehand
 * for the animators they name. stop ends the started animators and removes all their update
 * listeners; the next start attaches the stored listeners again.
 */
package com.zentalia.lpmsrecyclerview.progressindicator;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * An animated loading indicator, drawn as a Drawable: a subclass draws one frame and makes the
 * animators that move it; start runs them and stop ends them.
 */
public abstract class BaseIndicator extends Drawable implements Animatable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Keyed by animator, so a second listener for the same animator replaces the first.
     */
    private final Map<ValueAnimator, ValueAnimator.AnimatorUpdateListener> updateListeners = new HashMap<>();
    private ArrayList<ValueAnimator> animators;

    public BaseIndicator() {
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
    }

    public abstract void drawIndicator(Canvas canvas, Paint paint);

    public abstract ArrayList<ValueAnimator> createAnimators();

    public void setColor(int color) {
        paint.setColor(color);
    }

    public int getWidth() {
        return getBounds().width();
    }

    public int getHeight() {
        return getBounds().height();
    }

    public void postInvalidate() {
        invalidateSelf();
    }

    /**
     * Keeps the listener to be attached when the animators start.
     */
    public void addUpdateListener(ValueAnimator animator, ValueAnimator.AnimatorUpdateListener listener) {
        updateListeners.put(animator, listener);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        // Moves the origin to the bounds' top-left corner, so subclasses draw from 0 to getWidth
        // and getHeight.
        canvas.translate(getBounds().left, getBounds().top);
        drawIndicator(canvas, paint);
        canvas.restore();
    }

    @Override
    public void start() {
        if (animators == null) {
            animators = createAnimators();
        }
        // When already running, start returns without restarting, so repeated calls do not reset
        // the animation.
        if (isRunning()) {
            return;
        }
        for (ValueAnimator animator : animators) {
            ValueAnimator.AnimatorUpdateListener listener = updateListeners.get(animator);
            if (listener != null) {
                // Removing before adding keeps a single copy of the listener even if it is still
                // attached.
                animator.removeUpdateListener(listener);
                animator.addUpdateListener(listener);
            }
            animator.start();
        }
        invalidateSelf();
    }

    @Override
    public void stop() {
        if (animators == null) {
            return;
        }
        for (ValueAnimator animator : animators) {
            if (animator.isStarted()) {
                // Removes every update listener, including any added outside addUpdateListener.
                // end jumps each animator to its final value.
                animator.removeAllUpdateListeners();
                animator.end();
            }
        }
    }

    @Override
    public boolean isRunning() {
        if (animators == null) {
            return false;
        }
        for (ValueAnimator animator : animators) {
            // The indicator counts as running while any one of its animators has started.
            if (animator.isStarted()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the paint can carry alpha and a color filter over
        // whatever lies beneath.
        return PixelFormat.TRANSLUCENT;
    }
}
