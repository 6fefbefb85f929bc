/*
 * Draws an indeterminate spinner: a full-circle track and a round-capped arc whose start keeps
 * rotating while its length grows and shrinks in turn. One animator turns `rotation` through 0 to
 * 360 degrees and restarts itself while `running` is set. The grow and shrink animators hand off
 * to each other through their end listeners and write `sweepAngle`. On each hand-off, `beginGrow`
 * or `beginShrink` shifts `baseRotation` so the arc does not jump. `draw` combines `rotation`,
 * `baseRotation`, `sweepAngle` and `growing` into one arc. `setBounds` must run before `draw`,
 * because `arcBounds` starts out null.
 */
package com.galsaza.utils.CircularProgressBar.developer;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public class CircularProgressDrawable extends Drawable implements Animatable {

    /* Default values */
    private RectF arcBounds = null;
    private int color = 0xFFFF0000;
    private int trackColor = 0x00000000;
    private int strokeWidth = 100;
    /**
     * Durations are in milliseconds; the constructor reads the rotate and sweep durations after
     * dividing them by `speedFactor`, and the fade duration is used as is.
     */
    private int rotateDuration = 2000;
    private int sweepDuration = 600;
    private int fadeDuration = 200;

    private float speedFactor = 1.0f;
    private float secondarySpeed = 1.0f;
    /**
     * Sweep limits in degrees, fixed into the grow and shrink animators when they are created.
     */
    private float maxSweep = 300.0f;
    private float minSweep = 20.0f;

    /* Variables used during animation */
    private float baseRotation = 0.0f;
    /**
     * Set only by the rotate animator's listener, in the range 0 to 360.
     */
    private float rotation;
    private float sweepAngle;
    private float fadeLevel = 0.0f;
    private Interpolator rotateInterpolator = new LinearInterpolator();
    private Interpolator sweepInterpolator = new DecelerateInterpolator();
    private Interpolator fadeInterpolator = new LinearInterpolator();
    /**
     * Chooses which formula `draw` uses to place the arc's start: true keeps the start fixed,
     * false keeps the end fixed.
     */
    private boolean growing = true;
    private boolean running;
    /**
     * Set by `start` so the first grow after starting runs from 0 up to `maxSweep`; the first
     * grow-end clears it, so later grows begin at `minSweep`.
     */
    private boolean sweepFromMax = false;

    /* Drawing objects */
    private Paint progressPaint;
    private Paint trackPaint;

    /* Animation objects */
    private ValueAnimator rotateAnimator;
    private ValueAnimator sweepGrowAnimator;
    private ValueAnimator sweepShrinkAnimator;
    private ValueAnimator fadeAnimator;

    /**
     * The last argument is used as the stroke width of both paints and is kept in `strokeWidth`
     * for the inset in `setBounds`.
     */
    public CircularProgressDrawable(int color, float speedFactor, float secondarySpeed, int minSweep, int maxSweep, int radius){

        this.color = color;

        this.speedFactor = speedFactor;

        this.secondarySpeed = secondarySpeed;

        this.minSweep = minSweep;
        this.maxSweep = maxSweep;

        this.strokeWidth = radius;

        progressPaint = new Paint();
        progressPaint.setColor(this.color);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(radius);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        trackPaint = new Paint();
        // Gray default track colour, replaced by `setTrackColor` when built through `Builder`.
        trackPaint.setColor(0xFF888888);
        trackPaint.setAntiAlias(true);
        trackPaint.setStrokeWidth(radius);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);

        // Must come after the fields are assigned, since the animators read `speedFactor`,
        // `minSweep` and `maxSweep` once, at creation; changing those fields later would not
        // change the animation.
        createAnimators();
    }

    private void markSweepFromMax(){
        sweepFromMax = true;
    }

    private void setTrackColor(int trackColor) {
        this.trackColor = trackColor;
        trackPaint.setColor(trackColor);
    }

    private void setFadeLevel(float fadeLevel){
        this.fadeLevel = fadeLevel;
    }

    /**
     * Builds all four animators and wires their listeners; grow and shrink restart each other, and
     * rotate restarts itself.
     */
    private void createAnimators(){

        //Rotation animator
        rotateAnimator = ValueAnimator.ofFloat(0, (360 + 0));
        rotateAnimator.setDuration((long) (rotateDuration / speedFactor));
        rotateAnimator.setInterpolator(rotateInterpolator);
        rotateAnimator.setRepeatCount(ValueAnimator.RESTART);
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // The animated value is ignored and the angle is recomputed from play time, e.g.
                // 500 ms into a 2000 ms run with linear timing gives 0.25 × 360 = 90 degrees.
                float angle = getInterpolatedFraction(animator) * 360;
                setRotation(angle);
            }
        });

        rotateAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // `stop` clears `running` before cancelling, so the cancel and end callbacks it
                // triggers do not restart the rotation.
                if(running) rotateAnimator.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if(running) rotateAnimator.start();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        //Sweep growing animator
        sweepGrowAnimator = ValueAnimator.ofFloat(minSweep, maxSweep);
        sweepGrowAnimator.setDuration((long) (sweepDuration/ speedFactor));
        sweepGrowAnimator.setInterpolator(sweepInterpolator);
        sweepGrowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = getInterpolatedFraction(animation);

                float sweepAngle;
                if(sweepFromMax){
                    // First grow after `start`: with `maxSweep` 300 and fraction 0.5 the sweep is
                    // 150.
                    sweepAngle = maxSweep * fraction;
                }else{
                    // Normal grow: with `minSweep` 20, `maxSweep` 300 and fraction 0.5 the sweep
                    // is 20 + 280 × 0.5 = 160.
                    sweepAngle = minSweep + (maxSweep - minSweep) * fraction;
                }

                CircularProgressDrawable.this.setSweepAngle(sweepAngle);
            }
        });

        sweepGrowAnimator.addListener(new Animator.AnimatorListener() {

            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator animation) {
                cancelled = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // `ValueAnimator.cancel` also calls `onAnimationEnd`, so the flag set in
                // `onAnimationCancel` stops the hand-off to the shrink animator after a cancel.
                if(!cancelled){
                    sweepFromMax = false;
                    // `beginShrink` must run before the shrink starts so `draw` switches formula
                    // with `baseRotation` already shifted.
                    beginShrink();
                    sweepShrinkAnimator.start();
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        //Sweep shrinking animator
        sweepShrinkAnimator = ValueAnimator.ofFloat(maxSweep, minSweep);
        sweepShrinkAnimator.setDuration((long) (sweepDuration/ speedFactor));
        sweepShrinkAnimator.setInterpolator(sweepInterpolator);
        sweepShrinkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = getInterpolatedFraction(animation);

                float sweepAngle;

                // Mirrors the grow formula: at fraction 0 the sweep is `maxSweep`, and at 1 it is
                // `minSweep`.
                sweepAngle = maxSweep - (maxSweep - minSweep) * fraction;

                CircularProgressDrawable.this.setSweepAngle(sweepAngle);
            }
        });

        sweepShrinkAnimator.addListener(new Animator.AnimatorListener() {

            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator animation) {
                cancelled = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // As with growing, a cancel also reaches `onAnimationEnd`, so the flag prevents a
                // restart of the grow animator.
                if(!cancelled){
                    beginGrow();
                    sweepGrowAnimator.start();
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        //Fade out animator
        fadeAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        fadeAnimator.setDuration(fadeDuration);
        fadeAnimator.setInterpolator(fadeInterpolator);
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = getInterpolatedFraction(animation);
                // `fraction` comes from play time, so this sets the level from 1 down to 0 as the
                // fade runs.
                setFadeLevel(1-fraction);
            }
        });

        fadeAnimator.addListener(new Animator.AnimatorListener() {

            boolean cancelled = false;

            @Override
            public void onAnimationStart(Animator animation) {
                cancelled = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The level is forced to 0 on both normal end and cancel; `stop` is called only
                // after a normal end.
                setFadeLevel(0.0f);
                if(!cancelled)
                    stop();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    /**
     * Called by `stop`; the fade animator is not cancelled here.
     */
    private void cancelAnimators(){
        rotateAnimator.cancel();
        sweepGrowAnimator.cancel();
        sweepShrinkAnimator.cancel();
    }

    @Override
    public void draw(Canvas canvas) {

        float start, sweep;

        if(growing){
            // While growing, the start follows `rotation` and only the end moves: rotation 100,
            // base 20 and sweep 50 draw from 80 to 130.
            start = rotation - baseRotation ;
            sweep = sweepAngle;

        }else{
            // While shrinking, start + sweep = rotation − base + 360, so the end stays fixed and
            // the start moves forward as the sweep shrinks.
            start = rotation - baseRotation + (360 - sweepAngle);
            sweep = sweepAngle;
        }

        // Java's `%` keeps the dividend's sign, so the start can be negative; `drawArc` accepts
        // negative angles.
        start %= 360.0f;

        // The track is drawn first so the progress arc paints over it.
        canvas.drawArc(arcBounds, 0, 360, false, trackPaint);
        canvas.drawArc(arcBounds, start, sweep, false, progressPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        // Only the progress arc is affected; the track keeps its own alpha and filter.
        progressPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        progressPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void start() {

        // Repeated calls while running are ignored, so the animators are not restarted mid-cycle.
        if(isRunning()) return;

        // `running` must be set before the rotate animator starts, because its end and cancel
        // listeners restart it only while this flag is set.
        running = true;

        markSweepFromMax();
        rotateAnimator.start();
        sweepGrowAnimator.start();
    }

    /**
     * Only the sweep animators are paused; the rotation keeps turning and `running` is not
     * changed.
     */
    public void pauseAnimators(){
        sweepGrowAnimator.pause();
        sweepShrinkAnimator.pause();
    }

    public void resumeAnimators(){
        sweepGrowAnimator.resume();
        sweepShrinkAnimator.resume();
    }

    @Override
    public void stop() {
        // Clearing `running` before `cancelAnimators` stops the rotate listener from restarting
        // the rotation.
        if(!isRunning()) return ;

        running = false;
        cancelAnimators();
    }

    /* Helper function */
    public float getInterpolatedFraction(ValueAnimator animator){
        float fraction;

        if(animator.getDuration() > 0){
            fraction = ((float)animator.getCurrentPlayTime() / (float)animator.getDuration());
        }else{
            fraction = 0;
        }

        fraction = Math.min(fraction, 1.0f);

        fraction = animator.getInterpolator().getInterpolation(fraction);

        return fraction;
    }

    /**
     * Called as shrinking ends, when the sweep equals `minSweep`. Adding `minSweep` to the base
     * turns the old start, rotation − base + 360 − minSweep, into the same angle (mod 360) under
     * the growing formula, so the arc does not jump.
     */
    public void beginGrow(){
        growing = true;
        baseRotation += minSweep;
    }

    /**
     * Called as growing ends, when the sweep equals `maxSweep`. Adding 360 − `maxSweep` makes the
     * shrinking formula give rotation − base, the start just used while growing.
     */
    public void beginShrink(){
        growing = false;
        baseRotation += 360 - maxSweep;
    }

    /**
     * Each change calls `invalidateSelf`, so every animator update triggers a redraw.
     */
    public void setRotation(float rotation){
        this.rotation = rotation;
        invalidateSelf();
    }

    public void setSweepAngle(float sweepAngle){
        this.sweepAngle = sweepAngle;
        invalidateSelf();
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);

        /* Adjust bounds */
        int offset = strokeWidth/2;
        arcBounds  = new RectF(left + offset + 0.5f, top + offset + 0.5f, right - offset - 0.5f, bottom - offset - 0.5f);
    }

    /**
     * Fields left unset keep Java's zero defaults and are passed to the constructor as they are.
     */
    static class Builder{

        private int color;
        private int trackColor;
        private float speed;
        private float secondarySpeed;
        private int minSweep;
        private int maxSweep;
        private int strokeWidth;

        public Builder setTrackColor(int trackColor){
            this.trackColor = trackColor;
            return this;
        }

        public Builder setColor(int color){
            this.color = color;
            return this;
        }

        public Builder setSpeed(float speed){
            this.speed = speed;
            return this;
        }

        public Builder setSecondarySpeed(float secondarySpeed){
            this.secondarySpeed = secondarySpeed;
            return this;
        }

        public Builder setMinSweep(int minSweep){
            this.minSweep = minSweep;
            return this;
        }

        public Builder setMaxSweep(int maxSweep){
            this.maxSweep = maxSweep;
            return this;
        }

        public Builder setStrokeWidth(int strokeWidth){
            this.strokeWidth = strokeWidth;
            return this;
        }

        public CircularProgressDrawable build(){
            CircularProgressDrawable drawable = new CircularProgressDrawable(color, speed, secondarySpeed, minSweep, maxSweep, strokeWidth);
            // The nested class can call the private `setTrackColor`, which replaces the gray
            // default track paint colour.
            drawable.setTrackColor(trackColor);
            return drawable;
        }
    }
}
