/*
 * Builds the platform PathInterpolator from two cubic Bezier control points, marked for API 21,
 * where that class is available; other packages reach it through BezierInterpolators.
 */
package anim.interpolator;

import android.annotation.TargetApi;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

class PathInterpolators {

    @TargetApi(value = 21)
    public static Interpolator create(float p1x, float p1y, float p2x, float p2y) {
        return new PathInterpolator(p1x, p1y, p2x, p2y);
    }
}
