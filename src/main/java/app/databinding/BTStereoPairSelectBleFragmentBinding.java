/*
 * Gives typed access to the action button, icon, content layout, device list and title of the
 * stereo-pair BLE selection layout. It also carries two bindable variables, a fragment and a view
 * model. Instances come from inflate: the three-argument form supplies DataBindingUtil's default
 * component, and the four-argument form passes the layout id to ViewDataBinding.inflateInternal
 * and casts the result. A concrete subclass implements both setters, and the getters only read the
 * protected fields, so each returns null until its setter has run.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import res.LayoutIds;

import com.quavorio.btstereopair.BTStereoPairSelectBLEFragment;
import com.quavorio.btstereopair.BTStereoPairViewModel;
import com.galsaza.view.component.ComponentButton;

public abstract class BTStereoPairSelectBleFragmentBinding extends ViewDataBinding {
    public final ComponentButton actionButton;

    public final ImageView iconView;

    public final ConstraintLayout contentLayout;

    public final RecyclerView deviceList;

    public final TextView titleView;
    protected BTStereoPairSelectBLEFragment fragment;
    protected BTStereoPairViewModel viewModel;

    /**
     * Hands the component, root and observed-field count to ViewDataBinding first, then keeps the
     * views the caller has already located in the inflated layout.
     */
    protected BTStereoPairSelectBleFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                                   ComponentButton actionButton, ImageView iconView, ConstraintLayout contentLayout,
                                                   RecyclerView deviceList, TextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.iconView = iconView;
        this.contentLayout = contentLayout;
        this.deviceList = deviceList;
        this.titleView = titleView;
    }

    public abstract void setFragment(BTStereoPairSelectBLEFragment fragment);

    public static BTStereoPairSelectBleFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static BTStereoPairSelectBleFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent, Object component) {
        // attachToParent decides whether the inflated root is added to parent; the cast succeeds
        // only if inflateInternal builds this binding type for the layout id.
        return (BTStereoPairSelectBleFragmentBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.bt_stereo_pair_select_ble, parent, attachToParent, component);
    }

    public abstract void setViewModel(BTStereoPairViewModel viewModel);

    public BTStereoPairSelectBLEFragment getFragment() {
        return fragment;
    }

    public BTStereoPairViewModel getViewModel() {
        return viewModel;
    }
}
