/*
 * Supplies the value of an animated property for each frame. computeValue packs the frame range,
 * the endpoint values and the three progress figures into a single reused LottieFrameInfo and
 * passes it to getValue. By default getValue ignores that info and returns the stored value, so
 * subclasses override getValue to derive a value per frame.
 */
package app.animation;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.value.LottieFrameInfo;

public class AnimatedValueCallback<T> {
    /**
     * One instance is filled again on every computeValue call rather than allocated per frame.
     */
    private final LottieFrameInfo<T> lerpHelper = new LottieFrameInfo<>();
    protected T value;
    private BaseKeyframeAnimation<?, ?> animation;

    public AnimatedValueCallback() {
        this.value = null;
    }

    public AnimatedValueCallback(T value) {
        this.value = value;
    }

    public T getValue(LottieFrameInfo<T> frameInfo) {
        return this.value;
    }

    public final T computeValue(float startFrame, float endFrame, T startValue, T endValue, float linearProgress, float interpolatedProgress, float overallProgress) {
        return this.getValue(this.lerpHelper.set(startFrame, endFrame, startValue, endValue, linearProgress, interpolatedProgress, overallProgress));
    }

    public final void setAnimation(BaseKeyframeAnimation<?, ?> animation) {
        this.animation = animation;
    }
}
