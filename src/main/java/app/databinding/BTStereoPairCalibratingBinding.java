/*
 * Abstract data-binding base for the BT stereo pair calibrating layout, holding an icon view, a
 * content layout, and the fragment and view model a subclass binds. inflate builds the concrete
 * binding through ViewDataBinding.inflateInternal for the calibrating layout. The getters return
 * mFragment and mViewModel as stored, which stay null until a subclass fills them.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceLayouts;

import com.quavorio.btstereopair.BTStereoPairCalibratingFragment;
import com.quavorio.btstereopair.BTStereoPairViewModel;

public abstract class BTStereoPairCalibratingBinding extends ViewDataBinding {

    protected BTStereoPairCalibratingFragment mFragment;
    protected BTStereoPairViewModel mViewModel;

    public final ImageView mIconView;

    public final LinearLayout mContentLayout;

    protected BTStereoPairCalibratingBinding(Object bindingComponent, View root, int localFieldCount, ImageView iconView, LinearLayout contentLayout) {
        super(bindingComponent, root, localFieldCount);
        mIconView = iconView;
        mContentLayout = contentLayout;
    }

    public abstract void setFragment(BTStereoPairCalibratingFragment fragment);

    public abstract void setViewModel(BTStereoPairViewModel viewModel);

    public static BTStereoPairCalibratingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Passes DataBindingUtil's app-wide default binding component, which is null when none has
        // been set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    // the binding component is passed as Object
    @Deprecated
    public static BTStereoPairCalibratingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // inflateInternal inflates the calibrating layout and returns the binding created for it,
        // typed as this class.
        return ViewDataBinding.<BTStereoPairCalibratingBinding>inflateInternal(inflater, ResourceLayouts.btStereoPairCalibrating, root, attachToRoot, component);
    }

    public BTStereoPairCalibratingFragment getFragment() {
        return mFragment;
    }

    public BTStereoPairViewModel getViewModel() {
        return mViewModel;
    }
}
