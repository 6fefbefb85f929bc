/*
 * Abstract data-binding base for a loading layout. It exposes the container, the Lottie animation
 * view and the message text, plus a loading flag whose setter a subclass implements.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

public abstract class AnimatedLoadingBinding extends ViewDataBinding {
    public final FrameLayout container;
    public final LottieAnimationView animationView;
    public final TextView messageText;

    /**
     * Defaults to false until it is assigned.
     */
    protected boolean loading;

    /**
     * fieldCount goes straight to ViewDataBinding, and the views are stored unchecked.
     */
    protected AnimatedLoadingBinding(Object bindingComponent, View root, int fieldCount, FrameLayout container, LottieAnimationView animationView, TextView messageText) {
        super(bindingComponent, root, fieldCount);
        this.container = container;
        this.animationView = animationView;
        this.messageText = messageText;
    }

    public abstract void setLoading(boolean loading);
}
