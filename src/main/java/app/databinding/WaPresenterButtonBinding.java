/*
 * Abstract data-binding holder for a layout with two ComponentButtons, an ImageView and a
 * TextView, carrying a ButtonPresenter that subclasses assign.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.LayoutIds;
import app.twobutton.ButtonPresenter;

import com.galsaza.view.component.ComponentButton;

public abstract class WaPresenterButtonBinding extends ViewDataBinding {
    public final ComponentButton firstButton;
    public final ImageView imageView;
    protected ButtonPresenter presenter;
    public final ComponentButton secondButton;
    public final TextView textView;

    /**
     * The first two arguments are both ComponentButtons, so swapping them compiles but exchanges
     * firstButton and secondButton.
     */
    protected WaPresenterButtonBinding(Object dataBindingComponent, View root, int localFieldCount, ComponentButton componentButton, ComponentButton componentButton2, ImageView imageView, TextView textView) {
        super(dataBindingComponent, root, localFieldCount);
        this.firstButton = componentButton;
        this.secondButton = componentButton2;
        this.imageView = imageView;
        this.textView = textView;
    }

    public static WaPresenterButtonBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static WaPresenterButtonBinding inflate(LayoutInflater inflater, Object component) {
        // The layout id is taken from app.R directly; it is inflated without a parent and
        // unattached.
        return (WaPresenterButtonBinding) ViewDataBinding.inflateInternal(inflater, app.R.layout.dialog_effect_lab_ai_vocal_removal_confirm, null, false, component);
    }

    /**
     * getPresenter returns the protected field, null until an implementation sets it.
     */
    public abstract void setPresenter(ButtonPresenter ButtonPresenter);

    public ButtonPresenter getPresenter() {
        return presenter;
    }
}
