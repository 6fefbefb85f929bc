/*
 * Exposes two component buttons, an image and a text view from an inflated layout, plus a view
 * model variable whose setter a subclass provides. Inflation goes through the static methods,
 * which use the layout resource named in the deprecated overload. They return a root that is not
 * yet attached to any parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;
import app.panel.ButtonPanelViewModel;

import com.galsaza.view.component.ComponentButton;

public abstract class ButtonPanelBinding extends ViewDataBinding {

    /**
     * Holds the bound view model returned by getViewModel; it is null until something assigns it.
     */
    protected ButtonPanelViewModel viewModel;
    public final ComponentButton primaryButton;
    public final ComponentButton secondaryButton;
    public final ImageView imageView;

    public final TextView textView;

    protected ButtonPanelBinding(Object component, View root, int localFieldCount, ComponentButton primaryButton, ComponentButton secondaryButton, ImageView imageView, TextView textView) {
        super(component, root, localFieldCount);
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.imageView = imageView;
        this.textView = textView;
    }

    public abstract void setViewModel(ButtonPanelViewModel viewModel);

    /**
     * Uses the default component from DataBindingUtil, so callers supply only an inflater.
     */
    public static ButtonPanelBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * With a null parent and no attaching, the caller must add the root to a container itself.
     */
    @Deprecated
    public static ButtonPanelBinding inflate(LayoutInflater inflater, Object component) {
        return (ButtonPanelBinding) ViewDataBinding.inflateInternal(inflater, app.R.layout.dialog_effect_lab_pitch_shifter_confirm, null, false, component);
    }

    public ButtonPanelViewModel getViewModel() {
        return viewModel;
    }
}
