/*
 * Abstract binding for the stereo-pair calibrating layout. It holds the icon and container views
 * plus the fragment and view model variables, and leaves the setters to a subclass. inflate
 * resolves the default binding component and hands off to inflateWithComponent, which inflates the
 * layout and casts the result.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;
import com.quavorio.multichannel.MultichannelStereoPairCalibratingFragment;
import com.quavorio.multichannel.MultichannelViewModel;

public abstract class MultichannelStereoPairCalibratingBinding extends ViewDataBinding {
    public final ImageView iconView;
    public final LinearLayout container;
    protected MultichannelStereoPairCalibratingFragment fragment;
    protected MultichannelViewModel viewModel;

    /**
     * localFieldCount is passed on to ViewDataBinding and sets how many observed slots the
     * subclass can use.
     */
    protected MultichannelStereoPairCalibratingBinding(Object bindingComponent, View root, int localFieldCount, ImageView iconView, LinearLayout container) {
        super(bindingComponent, root, localFieldCount);
        this.iconView = iconView;
        this.container = container;
    }

    public static MultichannelStereoPairCalibratingBinding inflate(LayoutInflater inflater) {
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with a null parent and attachToParent false, so the caller must add the returned
     * root to a parent itself.
     */
    @Deprecated
    public static MultichannelStereoPairCalibratingBinding inflateWithComponent(LayoutInflater inflater, Object bindingComponent) {
        return (MultichannelStereoPairCalibratingBinding) ViewDataBinding.inflateInternal(inflater, ResourceIds2.fragment_multichannel_stereo_pair_calibrating, null, false, bindingComponent);
    }

    public abstract void setFragment(MultichannelStereoPairCalibratingFragment Fragment);

    public abstract void setViewModel(MultichannelViewModel viewModel);

    /**
     * Returns the value last stored by a subclass setter, or null before any call.
     */
    public MultichannelStereoPairCalibratingFragment getFragment() {
        return fragment;
    }

    public MultichannelViewModel getViewModel() {
        return viewModel;
    }
}
