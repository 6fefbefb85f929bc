/*
 * Declares the typed view references and the bleManager variable for a data-bound layout; a
 * subclass supplies setBleManager() and the binding work. Both inflate overloads create the
 * binding through the data binding library, without a parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.LayoutIds;

import com.quavorio.multichannel.ble.MultichannelBleDialog;

public abstract class MultichannelBleBinding extends ViewDataBinding {
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView titleView;
    /**
     * Read back by getBleManager(); null until assigned.
     */
    protected MultichannelBleDialog bleManager;
    protected MultichannelBleBinding(Object bindingComponent, View root, int localFieldCount
        , ImageView iconView, TextView titleView) {
        super(bindingComponent, root, localFieldCount);
        this.iconView = iconView;
        this.titleView = titleView;
    }
    public abstract void setBleManager(@Nullable MultichannelBleDialog bleManager);
    @NonNull
    public static MultichannelBleBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the app-wide default binding component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static MultichannelBleBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is passed, so the new root is never attached; callers add it themselves.
        return ViewDataBinding.inflateInternal(inflater, LayoutIds.multichannelBle, null, false, component);
    }

    public MultichannelBleDialog getBleManager() {
        return bleManager;
    }
}
