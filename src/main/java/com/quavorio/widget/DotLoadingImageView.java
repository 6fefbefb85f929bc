/*
 * Shows a loading drawable and spins it by feeding a repeating ValueAnimator's angle into the
 * view's rotation. Both constructors build the animator once, and start and stop only control that
 * same instance.
 */
package com.quavorio.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import app.ids.DrawableRes;

public class DotLoadingImageView extends AppCompatImageView implements ValueAnimator.AnimatorUpdateListener {
    private ValueAnimator rotationAnimator;

    public DotLoadingImageView(Context context) {
        this(context, null);
    }

    public DotLoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // One cycle sweeps 0 to 360 degrees linearly in 1500 ms and then restarts without end, so
        // each turn ends where the next begins.
        rotationAnimator = ValueAnimator.ofFloat(0, 360);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotationAnimator.setDuration(1500);
        rotationAnimator.addUpdateListener(this);
        setImageResource(DrawableRes.loading_dot);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        setRotation((float) valueAnimator.getAnimatedValue());
    }


    public void start(int drawableId) {
        setImageResource(drawableId);
        start();
    }

    public void start() {
        if (rotationAnimator != null) {
            // Cancelling first makes start begin the spin again from 0 degrees rather than carry
            // on from the current angle.
            if (rotationAnimator.isRunning()) {
                rotationAnimator.cancel();
            }
            rotationAnimator.start();
        }
    }

    public void stop() {
        if (rotationAnimator != null) {
            // Cancel leaves the view at whatever angle the last update set, because the rotation
            // is not reset to 0.
            if (rotationAnimator.isRunning()) {
                rotationAnimator.cancel();
            }
        }
    }
}
