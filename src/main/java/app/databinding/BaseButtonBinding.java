/*
 * Lets callers inflate the calvolin button layout without a parent and get back its binding typed
 * as this base class. The concrete subclass and its view lookup are chosen by the data-binding
 * runtime.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quavorio.calvolin.TwsDialog;
import com.galsaza.view.component.ComponentButton;
import app.ids.ResourceIds2;

/**
 * Abstract base for the calvolin button layout: two component buttons, a title and a TwsDialog
 * variable that a subclass binds through setViewModel.
 */
public abstract class BaseButtonBinding extends ViewDataBinding {

    // variables
    @Bindable
    protected TwsDialog calvolinViewModel;

    /**
     * Final and set once by the constructor, so each field refers to the same view for the
     * binding's whole life.
     */
    @NonNull
    public final ComponentButton buttonPrimary;

    @NonNull
    public final ComponentButton buttonSecondary;

    @NonNull
    public final TextView titleView;

    protected BaseButtonBinding(Object bindingComponent, View root, int localFieldCount,
                                ComponentButton ButtonPrimary,
                                ComponentButton ButtonSecondary,
                                TextView TitleView) {
        super(bindingComponent, root, localFieldCount);
        this.buttonPrimary = ButtonPrimary;
        this.buttonSecondary = ButtonSecondary;
        this.titleView = TitleView;
    }

    public abstract void setViewModel(@Nullable TwsDialog ViewModel);

    /**
     * Uses the default DataBindingComponent.
     */
    public static BaseButtonBinding inflate(LayoutInflater inflater) {

        return inflateWithComponent(inflater , DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static BaseButtonBinding inflateWithComponent(LayoutInflater inflater, Object component) {
        // Inflates with a null parent and attachToParent set to false, so the caller must add the
        // root view to a container itself. The cast requires the layout to resolve to a subclass
        // of this type.
        return (BaseButtonBinding)ViewDataBinding.inflateInternal(inflater, ResourceIds2.calvolinButtonLayout, (ViewGroup)null, false, component);
    }
}
