/*
 * Declares the binding type for the activity_radio layout. It holds three child bindings, of types
 * RadioBinding3, RadioBinding7 and RadioBindingBase, plus a RadioActivity variable that a
 * subclass's setActivity writes. Both inflate overloads inflate with no parent and attach nothing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quavorio.radio.RadioActivity;

import app.R;

public abstract class RadioBinding extends ViewDataBinding {
    @NonNull
    public final RadioBinding3 controlsView;

    @NonNull
    public final RadioBinding7 stateView;

    @NonNull
    public final RadioBindingBase volumeView;

    protected RadioActivity activity;

    /**
     * Parameters run controls, volume, state, which differs from the field order, so a subclass
     * must pass the child bindings in this order.
     */
    protected RadioBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RadioBinding3 controlsView, RadioBindingBase volumeView,
            RadioBinding7 stateView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.controlsView = controlsView;
        this.volumeView = volumeView;
        this.stateView = stateView;
    }

    public abstract void setActivity(@Nullable RadioActivity activity);

    @NonNull
    public static RadioBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static RadioBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        // The one-argument overload reaches this with DataBindingUtil's default component.
        return ViewDataBinding.<RadioBinding>inflateInternal(inflater, R.layout.activity_radio, null, false, bindingComponent);
    }

    /**
     * Returns the stored activity, which is null until setActivity is called.
     */
    public RadioActivity getActivity() {
        return activity;
    }
}
