package app.animation;

import app.keyframe.ValueAnimation;

public class AnimatedValueCallback<T> {
    private final LerpValueHelper<T> lerpHelper = new LerpValueHelper<>();
    protected T value;
    private ValueAnimation<?, ?> animation;

    public AnimatedValueCallback() {
        this.value = null;
    }

    public AnimatedValueCallback(T value) {
        this.value = value;
    }

    public T getValue(LerpValueHelper<T> frameInfo) {
        return this.value;
    }

    public final T computeValue(float startFrame, float endFrame, T startValue, T endValue, float linearProgress, float interpolatedProgress, float overallProgress) {
        return this.getValue(this.lerpHelper.set(startFrame, endFrame, startValue, endValue, linearProgress, interpolatedProgress, overallProgress));
    }

    public final void setAnimation(ValueAnimation<?, ?> animation) {
        this.animation = animation;
    }
}
