/*
 * Abstract data-binding holder for a layout with a ComponentButton and a TextView, carrying a
 * PromptDialog presenter that concrete subclasses store through setPresenter.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.LayoutIds;

import com.quavorio.product.setting.PromptDialog;
import com.galsaza.view.component.ComponentButton;

public abstract class ComponentButtonTextBinding extends ViewDataBinding {
    public final ComponentButton button;
    protected PromptDialog presenter;
    public final TextView textView;

    protected ComponentButtonTextBinding(Object component, View root, int localFieldCount, ComponentButton button, TextView textView) {
        super(component, root, localFieldCount);
        this.button = button;
        this.textView = textView;
    }

    public static ComponentButtonTextBinding inflate(LayoutInflater inflater) {
        // Uses the application-wide default binding component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ComponentButtonTextBinding inflate(LayoutInflater inflater, Object component) {
        // Inflates with no parent and unattached; the cast holds only if the layout's generated
        // binding is a subclass of this type.
        return (ComponentButtonTextBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.componentButtonText, null, false, component);
    }

    /**
     * getPresenter returns the protected field, so it stays null unless an implementation assigns
     * it here.
     */
    public abstract void setPresenter(PromptDialog dialog);

    public PromptDialog getPresenter() {
        return presenter;
    }
}
