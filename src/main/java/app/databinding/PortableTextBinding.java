/*
 * Abstract binding for the mic-active dialog layout, holding two TextViews and a bindable
 * ManagedDialog variable. The concrete subclass returned by ViewDataBinding.inflateInternal
 * implements setPortableModel to store that variable.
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

import com.quavorio.portable.ManagedDialog;

public abstract class PortableTextBinding extends ViewDataBinding {
    // views
    @NonNull
    public final TextView textFirst;
    @NonNull
    public final TextView textSecond;
    // variables
    @Bindable
    protected ManagedDialog portableModel;

    protected PortableTextBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView textFirst
        , TextView textSecond
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textFirst = textFirst;
        this.textSecond = textSecond;
    }
    public abstract void setPortableModel(@Nullable ManagedDialog PortableModel);
    @NonNull
    public static PortableTextBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with the default DataBindingComponent; the deprecated overload inflates with
        // no parent and does not attach, so the caller places the root view.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static PortableTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (PortableTextBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dialog_easy_sing_mic_active, null, false, bindingComponent);
    }
}
