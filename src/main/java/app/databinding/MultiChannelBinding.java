/*
 * Abstract data-binding base for the multichannel warning dialog layout. It exposes a single
 * TextView and a bindable view-model field. inflate inflates the layout through
 * ViewDataBinding.inflateInternal with no parent and returns the result cast to this type, and
 * subclasses implement setViewModel.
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

import com.quavorio.multichannel.MultichannelWarningDialog;

import app.ids.ResourceIds2;

public abstract class MultiChannelBinding extends ViewDataBinding {

    @Bindable
    protected MultichannelWarningDialog viewModel;
    @NonNull
    public final TextView textView;

    /**
     * The third argument is forwarded unchanged to ViewDataBinding's local field count.
     */
    protected MultiChannelBinding(Object _bindingComponent, View root, int index, TextView textView) {
        super(_bindingComponent, root, index);
        this.textView = textView;

    }

    @NonNull
    public static MultiChannelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MultiChannelBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Because the view is not attached to any parent, the caller must place the returned root
        // itself.
        return (MultiChannelBinding) ViewDataBinding.inflateInternal(inflater, ResourceIds2.dialogMultichannelWarning, (ViewGroup)null, false, component);
    }

    public abstract void setViewModel(@Nullable MultichannelWarningDialog view);

    /**
     * This getter returns the stored field as is, which is null until the field is assigned.
     */
    public MultichannelWarningDialog getViewModel() {
        return viewModel;
    }
}
