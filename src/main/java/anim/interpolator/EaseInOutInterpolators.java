/*
 * Supplies the standard ease-in-out cubic curve, with control points (0.42, 0) and (0.58, 1).
 */
package anim.interpolator;

import android.view.animation.Interpolator;

public class EaseInOutInterpolators {
    public static Interpolator easeInOut() {
        return BezierInterpolators.create(0.42f, 0f, 0.58f, 1f);
    }
}
