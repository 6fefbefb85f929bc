/*
 * Abstract data-binding base for the notice dialog layout. It exposes a ComponentButton and a
 * TextView and holds a bindable NoticeDialog field. inflate inflates the layout through
 * ViewDataBinding.inflateInternal with no parent and casts the result to this type, and the
 * concrete subclass implements setViewModel.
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

import com.quavorio.product.setting.NoticeDialog;
import com.galsaza.view.component.ComponentButton;

import app.ids.ResourceIds2;

public abstract class ProductSettingItemBinding extends ViewDataBinding {
    @NonNull
    public final ComponentButton button;
    @NonNull
    public final TextView textView;
    @Bindable
    protected NoticeDialog viewModel;

    /**
     * The two views are stored exactly as passed, and localFieldCount is forwarded to
     * ViewDataBinding.
     */
    protected ProductSettingItemBinding(Object bindingComponent, View root, int localFieldCount, ComponentButton button, TextView textView) {
        super(bindingComponent, root, localFieldCount);
        this.button = button;
        this.textView = textView;
    }

    @NonNull
    public static ProductSettingItemBinding inflate(@NonNull LayoutInflater inflater) {
        // This overload uses DataBindingUtil's default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ProductSettingItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Because attachToParent is false and the parent is null, the returned root is detached
        // and the caller must add it. The cast succeeds only if the binding produced for this
        // layout extends this class.
        return (ProductSettingItemBinding) ViewDataBinding.inflateInternal(inflater, ResourceIds2.dialogNotice, (ViewGroup) null, false, component);
    }

    public abstract void setViewModel(@Nullable NoticeDialog viewModel);

    /**
     * This getter returns the stored field, which is null until the field is assigned.
     */
    public NoticeDialog getViewModel() {
        return viewModel;
    }
}
