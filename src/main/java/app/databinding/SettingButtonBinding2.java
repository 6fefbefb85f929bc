package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quavorio.product.setting.SimpleDialog;
import com.galsaza.view.component.ComponentButton;
import ids.LayoutIds;

/**
 * Data-binding base for a setting button row. Subclasses implement setSettings and own the two
 * views.
 */
public abstract class SettingButtonBinding2 extends ViewDataBinding {

    @Bindable
    protected SimpleDialog settings;
    @NonNull
    public final ComponentButton buttonAction;
    @NonNull
    public final TextView textLabel;

    protected SettingButtonBinding2(
            final Object bindingComponent,
            final View root,
            final int localFieldCount,
            final ComponentButton buttonAction,
            final TextView textLabel) {
        super(bindingComponent, root, localFieldCount);
        this.buttonAction = buttonAction;
        this.textLabel = textLabel;
    }

    @Deprecated
    @NonNull
    public static SettingButtonBinding2 inflate(
            @NonNull final LayoutInflater inflater,
            @Nullable final Object bindingComponent) {
        // Passes a null parent and false for attach, so the returned root is never added to a
        // hierarchy.
        return ViewDataBinding.inflateInternal(inflater, app.R.layout.dialog_restore_factory_confirm, null, false, bindingComponent);
    }

    @NonNull
    public static SettingButtonBinding2 inflate(@NonNull final LayoutInflater inflater) {
        // Uses the default binding component set through DataBindingUtil.
        return SettingButtonBinding2.inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public abstract void setSettings(@Nullable SimpleDialog Settings);
}
