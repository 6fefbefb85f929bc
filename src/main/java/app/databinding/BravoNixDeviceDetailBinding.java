/*
 * Holds the ten views of the BravoNix device detail fragment layout and three protected variables:
 * the activity, the fragment and the view model. The inflate overloads all end in the
 * four-argument one, which inflates the layout through ViewDataBinding with the given component.
 * The subclass's setters fill the variables, and the getters read them back.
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
import com.galsaza.view.component.ComponentButton;
import com.quavorio.bravonix.BravoNixActivity;
import com.quavorio.bravonix.BravoNixViewModel;
import com.quavorio.bravonix.fragment.BravoNixDeviceDetailFragment;
import com.quavorio.hkone.BatteryView;

/**
 * The base of the BravoNixDeviceDetailBinding2 binding (layout fragment_bravonix_device_detail): its views and variables; BravoNixDeviceDetailBinding2 sets them.
 */
public abstract class BravoNixDeviceDetailBinding extends ViewDataBinding {
    public final BatteryView batteryView;
    public final ImageView detailButton;
    public final ComponentButton quitIcon;
    public final ImageView spinnerImage;
    public final ImageView deviceImage;
    public final ConstraintLayout scanLayout;
    public final ConstraintLayout statusContainer;
    public final ConstraintLayout detailContainer;
    public final TextView statusText;
    public final TextView deviceNameText;

    /**
     * Takes the views already found in the layout and keeps each in its public final field, after
     * passing the component, root and field count to ViewDataBinding.
     */
    protected BravoNixDeviceDetailBinding(Object bindingComponent, View root, int localFieldCount, BatteryView batteryView, ImageView detailButton, ComponentButton quitIcon, ImageView spinnerImage, ImageView deviceImage, ConstraintLayout scanLayout, ConstraintLayout statusContainer, ConstraintLayout detailContainer, TextView statusText, TextView deviceNameText) {
        super(bindingComponent, root, localFieldCount);
        this.batteryView = batteryView;
        this.detailButton = detailButton;
        this.quitIcon = quitIcon;
        this.spinnerImage = spinnerImage;
        this.deviceImage = deviceImage;
        this.scanLayout = scanLayout;
        this.statusContainer = statusContainer;
        this.detailContainer = detailContainer;
        this.statusText = statusText;
        this.deviceNameText = deviceNameText;
    }

    /**
     * Uses the default component, and attachToRoot decides whether the new root is added to root.
     */
    public static BravoNixDeviceDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Every other overload funnels here, and component is the DataBindingComponent passed on to
     * inflateInternal.
     */
    public static BravoNixDeviceDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return ViewDataBinding.inflateInternal(inflater, app.R.layout.fragment_bravonix_device_detail, root, attachToRoot, component);
    }

    /**
     * With no parent and no attaching, the caller must place the returned root view itself.
     */
    public static BravoNixDeviceDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The three variables stay null until their setters run. Each getter returns its field as is,
     * so a caller may see null before binding is set up.
     */
    protected BravoNixActivity activity;

    public abstract void setActivity(BravoNixActivity bravoNixActivity);

    protected BravoNixDeviceDetailFragment fragment;

    public abstract void setFragment(BravoNixDeviceDetailFragment bravoNixDeviceDetailFragment);

    protected BravoNixViewModel viewModel;

    public abstract void setViewModel(BravoNixViewModel bravoNixViewModel);

    public BravoNixActivity getActivity() {
        return activity;
    }

    public BravoNixDeviceDetailFragment getFragment() {
        return fragment;
    }

    public BravoNixViewModel getViewModel() {
        return viewModel;
    }
}
