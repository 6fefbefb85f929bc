/*
 * Applies one easing curve separately within each span between consecutive keyframe values, so
 * motion eases in and out at every keyframe rather than once across the whole animation.
 */
package anim.interpolator;

import android.animation.TimeInterpolator;
import android.view.animation.Interpolator;

public class PiecewiseInterpolator implements Interpolator {

    private TimeInterpolator easing;
    private float[]          keyframes;

    public PiecewiseInterpolator(TimeInterpolator easing, float... keyframes) {
        this.easing = easing;
        this.keyframes = keyframes;
    }

    /**
     * The constructor first receives an empty keyframe array, which setKeyframes then replaces;
     * the easing is the ease-in-out curve.
     */
    public static PiecewiseInterpolator of(float... keyframes) {
        PiecewiseInterpolator piecewiseInterpolator = new PiecewiseInterpolator(EaseInOutInterpolators.easeInOut());
        piecewiseInterpolator.setKeyframes(keyframes);
        return piecewiseInterpolator;
    }

    public void setKeyframes(float... keyframes) {
        this.keyframes = keyframes;
    }

    @Override
    public synchronized float getInterpolation(float t) {
        if (keyframes.length > 1) {
            for (int i = 0; i < keyframes.length - 1; i++) {
                float start = keyframes[i];
                float end = keyframes[i + 1];
                float diff = end - start;
                // The first span that contains t wins, so a shared boundary belongs to the earlier
                // span; with keyframes 0, 0.5, 1 and t = 0.25, the symmetric curve gives
                // easing(0.5) = 0.5, so the result is 0 + 0.5 × 0.5 = 0.25.
                if (t >= start && t <= end) {
                    return start + (easing.getInterpolation((t - start) / diff) * diff);
                }
            }
        }
        // With fewer than two keyframes, or with t outside every span, the plain easing curve
        // applies over the whole range.
        return easing.getInterpolation(t);
    }
}
