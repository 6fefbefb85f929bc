/*
 * Abstract data-binding base for the confirm dialog layout. It holds one TextView and a bindable
 * ConfirmDialog field. The static inflate methods inflate the layout through
 * ViewDataBinding.inflateInternal without a parent and cast the result, and the concrete subclass
 * implements setViewModel.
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

import com.quavorio.portable.ConfirmDialog;

import app.ids.ResourceIds2;

public abstract class PortableBinding extends ViewDataBinding {
    @NonNull
    public final TextView textView;
    @Bindable
    protected ConfirmDialog viewModel;

    /**
     * The localFieldCount argument is handed straight to ViewDataBinding.
     */
    protected PortableBinding(Object bindingComponent, View root, int localFieldCount, TextView textView) {
        super(bindingComponent, root, localFieldCount);
        this.textView = textView;
    }

    @NonNull
    public static PortableBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static PortableBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Nothing is attached to a parent here, so adding the returned root to the view tree is up
        // to the caller.
        return (PortableBinding) ViewDataBinding.inflateInternal(inflater, ResourceIds2.dialogConfirm, (ViewGroup) null, false, component);
    }

    public abstract void setViewModel(@Nullable ConfirmDialog view);

    /**
     * This getter returns the stored field, which is null until the field is assigned.
     */
    public ConfirmDialog getViewModel() {
        return viewModel;
    }
}
