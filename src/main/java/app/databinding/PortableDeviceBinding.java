/*
 * Abstract binding for the playtime boost info dialog layout, holding a single TextView and a
 * bindable SelectDialog variable. The concrete subclass created by ViewDataBinding.inflateInternal
 * implements setDeviceModel.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.R;

import com.quavorio.portable.SelectDialog;

public abstract class PortableDeviceBinding extends ViewDataBinding {
    // views
    @NonNull
    public final TextView textView;
    // variables
    @Bindable
    protected SelectDialog deviceModel;

    protected PortableDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView textView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView = textView;
    }
    public abstract void setDeviceModel(@Nullable SelectDialog DeviceModel);
    @NonNull
    public static PortableDeviceBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default component and inflates detached: no parent, attachToRoot false, so the
        // caller must add the root view somewhere.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static PortableDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (PortableDeviceBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dialog_playtime_boost_info, null, false, bindingComponent);
    }
}
