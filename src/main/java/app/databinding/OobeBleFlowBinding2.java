/*
 * Declares the fixed views and three variables of a BLE flow layout binding: an image view, an
 * animation view and a text view, plus step, animation and flow state. A subclass implements the
 * abstract setters. Only the flow state has a getter, and it returns the protected field as it
 * stands, null until assigned.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.quavorio.oobe.ble.flow.BaseAuthFlow;

import app.oobe.BleOobeDialog;
import app.oobe.BleOobeViewModel;

public abstract class OobeBleFlowBinding2 extends ViewDataBinding {

    @NonNull
    public final ImageView imageView;
    @NonNull
    public final LottieAnimationView animation;
    @NonNull
    public final TextView textView;
    // variables
    protected BleOobeViewModel mStepState;
    protected BleOobeDialog mAnimationState;
    protected BaseAuthFlow mFlowState;

    /**
     * The local field count goes to ViewDataBinding, which sizes its listener slots from it.
     */
    protected OobeBleFlowBinding2(Object _bindingComponent, View _root, int _localFieldCount, ImageView imageView, LottieAnimationView animation, TextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.animation = animation;
        this.textView = textView;
    }

    public abstract void setFlowState(@Nullable BaseAuthFlow flowState);

    public abstract void setStepState(@Nullable BleOobeViewModel stepState);

    public abstract void setAnimationState(@Nullable BleOobeDialog animationState);

    public BaseAuthFlow getFlowState() {
        return mFlowState;
    }
}
