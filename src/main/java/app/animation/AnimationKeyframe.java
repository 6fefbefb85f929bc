/*
 * Describes one keyframe segment of an animation: a start value, an end value, the frames they
 * span, and either one interpolator, a separate in and out pair, or none. getStartProgress and
 * getEndProgress map frames onto the composition's 0–1 progress range and cache the result, which
 * lets containsProgress pick the keyframe covering a given progress. The typed getters unbox Float
 * or Integer values once and keep them behind sentinel values. Keyframes without a composition,
 * built from a single value or by withValues, cover the whole 0–1 range.
 */
package app.animation;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import com.airbnb.lottie.LottieComposition;

public class AnimationKeyframe<T> {
    private final LottieComposition composition;
    public final T startValue;
    public T endValue;
    public final Interpolator interpolator;
    public final float startFrame;
    /**
     * A null endFrame makes the segment run to the end of the composition, as getEndProgress
     * shows.
     */
    public Float endFrame;
    public PointF controlPoint1 = null;
    public PointF controlPoint2 = null;
    // Float.MIN_VALUE and the other sentinels below mark a value that has not been computed yet
    private float cachedStartProgress = Float.MIN_VALUE;
    private float cachedEndProgress = Float.MIN_VALUE;
    /**
     * The sentinel marks a value not yet unboxed, and a real value equal to it is simply unboxed
     * again on each call.
     */
    private float cachedStartFloat = -3987645.8F;
    private float cachedEndFloat = -3987645.8F;
    private int cachedStartInt = 784923401;
    private int cachedEndInt = 784923401;
    public final Interpolator inInterpolator;
    public final Interpolator outInterpolator;

    /**
     * Single-interpolator form, which leaves the in and out interpolators null.
     */
    public AnimationKeyframe(LottieComposition composition, T startValue, T endValue, Interpolator interpolator, float startFrame, Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.inInterpolator = null;
        this.outInterpolator = null;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * Split form with separate in and out interpolators, which leaves the single interpolator
     * null.
     */
    public AnimationKeyframe(LottieComposition composition, T startValue, T endValue, Interpolator inInterpolator, Interpolator outInterpolator, float startFrame, Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = null;
        this.inInterpolator = inInterpolator;
        this.outInterpolator = outInterpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    protected AnimationKeyframe(LottieComposition composition, T startValue, T endValue, Interpolator interpolator, Interpolator inInterpolator, Interpolator outInterpolator, float startFrame, Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.inInterpolator = inInterpolator;
        this.outInterpolator = outInterpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * Used only by withValues, and it has no composition, so its progress range is always 0 to 1.
     */
    private AnimationKeyframe(T startValue, T endValue) {
        this.composition = null;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = null;
        this.inInterpolator = null;
        this.outInterpolator = null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.MAX_VALUE;
    }

    /**
     * Constant keyframe: the start and end values are the same object and there are no
     * interpolators, so isHold returns true.
     */
    public AnimationKeyframe(T value) {
        this.composition = null;
        this.startValue = value;
        this.endValue = value;
        this.interpolator = null;
        this.inInterpolator = null;
        this.outInterpolator = null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.MAX_VALUE;
    }

    /**
     * The copy keeps none of this keyframe's composition, frames or interpolators, so it is a hold
     * keyframe over the full range.
     */
    public AnimationKeyframe<T> withValues(T startValue, T endValue) {
        return new AnimationKeyframe<>(startValue, endValue);
    }

    /**
     * The range is half-open, so keyframes [0.25, 0.5) and [0.5, 1) never both claim progress 0.5,
     * and only the second matches it.
     */
    public boolean containsProgress(float progress) {
        return progress >= this.getStartProgress() && progress < this.getEndProgress();
    }

    public float getStartProgress() {
        if (this.composition == null) {
            return 0.0F;
        } else {
            if (this.cachedStartProgress == Float.MIN_VALUE) {
                // Example: with a composition start of 0, 100 duration frames and a startFrame of
                // 25, the start progress is 0.25.
                this.cachedStartProgress = (this.startFrame - this.composition.getStartFrame()) / this.composition.getDurationFrames();
            }

            return this.cachedStartProgress;
        }
    }

    public float getEndProgress() {
        if (this.composition == null) {
            return 1.0F;
        } else {
            if (this.cachedEndProgress == Float.MIN_VALUE) {
                if (this.endFrame == null) {
                    this.cachedEndProgress = 1.0F;
                } else {
                    // The end progress is the start progress plus the span. For example, a
                    // startFrame of 25, an endFrame of 75 and 100 duration frames give 0.25 + 0.5
                    // = 0.75.
                    this.cachedEndProgress = this.getStartProgress() + (this.endFrame - this.startFrame) / this.composition.getDurationFrames();
                }
            }

            return this.cachedEndProgress;
        }
    }

    public float getStartValueFloat() {
        if (this.cachedStartFloat == -3987645.8F) {
            // The cast throws ClassCastException when T is not Float, and unboxing a null start
            // value throws NullPointerException.
            this.cachedStartFloat = (Float)this.startValue;
        }

        return this.cachedStartFloat;
    }

    public float getEndValueFloat() {
        if (this.cachedEndFloat == -3987645.8F) {
            this.cachedEndFloat = (Float)this.endValue;
        }

        return this.cachedEndFloat;
    }

    public int getStartValueInt() {
        // Same lazy unboxing as the float getters, but this one requires an Integer value.
        if (this.cachedStartInt == 784923401) {
            this.cachedStartInt = (Integer)this.startValue;
        }

        return this.cachedStartInt;
    }

    public int getEndValueInt() {
        if (this.cachedEndInt == 784923401) {
            this.cachedEndInt = (Integer)this.endValue;
        }

        return this.cachedEndInt;
    }

    /**
     * True only when all three interpolator fields are null, as with keyframes from the
     * single-value constructor or withValues.
     */
    public boolean isHold() {
        return this.interpolator == null && this.inInterpolator == null && this.outInterpolator == null;
    }

    @Override
    public String toString() {
        return "Keyframe{startValue=" + this.startValue + ", endValue=" + this.endValue + ", startFrame=" + this.startFrame + ", endFrame=" + this.endFrame + ", interpolator=" + this.interpolator + '}';
    }
}
