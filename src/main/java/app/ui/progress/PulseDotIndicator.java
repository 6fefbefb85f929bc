/*
 * Draws three dots in a row centred in the view and pulses each one. createAnimators builds one
 * repeating animator per dot that writes its current scale into the shared scales array and
 * requests a redraw, and drawIndicator reads that array on each frame. The staggered start delays
 * make the dots pulse one after another.
 */
package app.ui.progress;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zentalia.lpmsrecyclerview.progressindicator.BaseIndicator;

import java.util.ArrayList;

public class PulseDotIndicator extends BaseIndicator {
    /**
     * One scale per dot, starting at full size, so dots drawn before the animators start show
     * unscaled.
     */
    private float[] scales = new float[]{1f, 1f, 1f};

    @Override
    public void drawIndicator(Canvas canvas, Paint paint) {
        // For a 100×60 view: extent 52, radius about 8.67 and step about 21.33, which puts the
        // side dots 21.33 left and right of centre with 4 px between dots.
        float availExtent = Math.min(getWidth(), getHeight()) - 8f;
        float radius = availExtent / 6f;
        float step = radius * 2f + 4f;

        float startX = getWidth() / 2 - step;
        float cy = getHeight() / 2;

        for (int i = 0; i < 3; i++) {
            // save and restore keep each dot's translate and scale from carrying over to the next
            // dot.
            canvas.save();
            canvas.translate(startX + step * i, cy);
            float s = scales[i];
            canvas.scale(s, s);
            canvas.drawCircle(0, 0, radius, paint);
            canvas.restore();
        }
    }

    @Override
    public ArrayList<ValueAnimator> createAnimators() {
        ArrayList<ValueAnimator> list = new ArrayList();
        long duration = 750;
        int[] delays = {120, 240, 360};

        for (int i = 0; i < 3; i++) {
            final int index = i;
            // Each cycle shrinks a dot to 30% and back over 750 ms; the 120 ms delay steps set the
            // order of the pulse.
            ValueAnimator va = ValueAnimator.ofFloat(1f, 0.3f, 1f);
            va.setDuration(duration);
            va.setRepeatCount(ValueAnimator.INFINITE);
            va.setStartDelay(delays[i]);
            addUpdateListener(va, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scales[index] = (float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            list.add(va);
        }
        return list;
    }
}
