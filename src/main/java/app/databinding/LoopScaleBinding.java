/*
 * Abstract data-binding holder for a layout with a ComponentButton, left and right images, a
 * LoopScaleView and a TextView, carrying a FrequencyDialog presenter that subclasses assign.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.LayoutIds;

import com.quavorio.portable.radio.FrequencyDialog;
import com.quavorio.radio.LoopScaleView;
import com.galsaza.view.component.ComponentButton;

public abstract class LoopScaleBinding extends ViewDataBinding {
    public final ComponentButton button;
    public final ImageView imageLeft;
    public final ImageView imageRight;
    protected FrequencyDialog presenter;
    public final TextView textView;
    public final LoopScaleView loopScale;

    /**
     * The order is button, left image, right image, scale, text, unlike the field declarations.
     * The two ImageViews are adjacent and interchangeable to the compiler, so their order must
     * match the layout's slots.
     */
    protected LoopScaleBinding(Object component, View root, int localFieldCount, ComponentButton componentButton, ImageView imageView, ImageView imageView2, LoopScaleView loopScaleView, TextView textView) {
        super(component, root, localFieldCount);
        this.button = componentButton;
        this.imageLeft = imageView;
        this.imageRight = imageView2;
        this.loopScale = loopScaleView;
        this.textView = textView;
    }

    public static LoopScaleBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LoopScaleBinding inflate(LayoutInflater inflater, Object component) {
        // No parent, unattached; the cast needs the layout's generated subclass of this type.
        return (LoopScaleBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.loopScale, null, false, component);
    }

    /**
     * getPresenter returns the protected field, null until an implementation sets it.
     */
    public abstract void setPresenter(FrequencyDialog FrequencyDialog);

    public FrequencyDialog getPresenter() {
        return presenter;
    }
}
