/*
 * Abstract base binding for the multichannel BLE selection screen. It holds the loading button,
 * included action view, icon, device list and title as public fields. It also keeps the fragment
 * and view model that concrete subclasses store in their setters. The static inflate methods
 * inflate the layout ResourceIds2.multichannelSelectBle and cast the result to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.quavorio.multichannel.MultichannelViewModel;
import com.quavorio.multichannel.ble.MultichannelSelectBLEFragment;
import com.galsaza.view.component.ComponentLoadingButton;
import app.ids.ResourceIds2;

public abstract class MultichannelSelectBLEBinding extends ViewDataBinding {
    public final ComponentLoadingButton loadingButton;
    protected MultichannelSelectBLEFragment fragment;
    protected MultichannelViewModel viewModel;
    public final TitleBindingBase actionView;
    public final ImageView icon;
    public final RecyclerView list;
    public final TextView title;

    /**
     * bindingFieldCount is the number of observable fields the concrete binding watches, passed
     * straight to ViewDataBinding.
     */
    protected MultichannelSelectBLEBinding(Object bindingComponent, View root, int bindingFieldCount, ComponentLoadingButton loadingButton, TitleBindingBase actionView, ImageView icon, RecyclerView list, TextView title) {
        super(bindingComponent, root, bindingFieldCount);
        this.loadingButton = loadingButton;
        this.actionView = actionView;
        this.icon = icon;
        this.list = list;
        this.title = title;
    }

    /**
     * Inflates this binding with the default data binding component.
     */
    public static MultichannelSelectBLEBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates this binding with the given data binding component.
     */
    @Deprecated
    public static MultichannelSelectBLEBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // The cast holds only if inflateInternal produced a binding for this layout; attachToRoot
        // decides whether the inflated view is added to root.
        return (MultichannelSelectBLEBinding) ViewDataBinding.inflateInternal(inflater, ResourceIds2.multichannelSelectBle, root, attachToRoot, bindingComponent);
    }

    public abstract void setFragment(MultichannelSelectBLEFragment fragment);

    public abstract void setViewModel(MultichannelViewModel viewModel);

    /**
     * Returns whatever a subclass stored in setFragment, or null before that.
     */
    public MultichannelSelectBLEFragment getFragment() {
        return fragment;
    }

    public MultichannelViewModel getViewModel() {
        return viewModel;
    }
}
