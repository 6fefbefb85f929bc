/*
 * Abstract binding for a radio preset list layout with two buttons, a list and a title, plus a
 * PresetDialog variable. inflate looks up the layout through the default binding component. A
 * concrete subclass implements setViewModel, which is expected to store the value that
 * getViewModel returns.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.ResourceIds2;

import com.quavorio.radio.PresetDialog;
import com.galsaza.view.component.ComponentButton;

public abstract class RadioListBinding2 extends ViewDataBinding {

    @NonNull
    public final ComponentButton firstButton;
    @NonNull
    public final ComponentButton secondButton;
    @NonNull
    public final RecyclerView listView;
    @NonNull
    public final TextView titleView;
    // variables
    @Nullable
    protected PresetDialog viewModel;

    protected RadioListBinding2(Object bindingComponent, View root, int localFieldCount, ComponentButton firstButton, ComponentButton secondButton, RecyclerView listView, TextView titleView) {
        // localFieldCount is passed through to ViewDataBinding, which sizes its observable
        // tracking by it.
        super(bindingComponent, root, localFieldCount);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.listView = listView;
        this.titleView = titleView;
    }

    public static RadioListBinding2 inflate(LayoutInflater inflater) {
        // Passes the process-wide default component, which may be null if none was set.
        return RadioListBinding2.inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RadioListBinding2 inflateWithComponent(LayoutInflater inflater, Object bindingComponent) {
        // The cast holds only if the layout's generated binding extends this class. With a null
        // parent and attach false, the caller must attach the returned root view.
        return (RadioListBinding2) ViewDataBinding.inflateInternal(inflater,
                ResourceIds2.radioListLayout, null, false, bindingComponent);
    }

    public abstract void setViewModel(@Nullable PresetDialog viewModel);

    public PresetDialog getViewModel() {
        return viewModel;
    }
}
