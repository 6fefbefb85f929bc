/*
 * Public entry point that passes two cubic Bezier control points on to the package-private path
 * interpolator factory.
 */
package anim.interpolator;

import android.view.animation.Interpolator;

public class BezierInterpolators {
    public static Interpolator create(float p1x, float p1y, float p2x, float p2y) {
        return PathInterpolators.create(p1x, p1y, p2x, p2y);
    }
}
