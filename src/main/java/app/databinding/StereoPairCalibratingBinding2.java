package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;


import com.quavorio.btstereopair.BTStereoPairCalibratingFragment;
import com.quavorio.btstereopair.BTStereoPairViewModel;

/**
 * Base binding for the stereo-pair calibrating layout. It exposes the power icon and container and
 * holds the fragment and view model variables set through the abstract setters.
 */
public abstract class StereoPairCalibratingBinding2 extends ViewDataBinding {
    public final ImageView mPowerIcon;
    public final LinearLayout mContainer;
    protected BTStereoPairCalibratingFragment mFragment;
    protected BTStereoPairViewModel mViewModel;

    protected StereoPairCalibratingBinding2(
            Object _bindingComponent,
            View _root,
            int _localFieldCount,
            ImageView powerIcon,
            LinearLayout container
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mPowerIcon = powerIcon;
        this.mContainer = container;
    }

    public abstract void setFragment(BTStereoPairCalibratingFragment Fragment);

    public abstract void setViewModel(BTStereoPairViewModel ViewModel);

    /**
     * Uses the default binding component. The root is attached only when attachToRoot is true.
     */
    public static StereoPairCalibratingBinding2 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static StereoPairCalibratingBinding2 inflate(
            LayoutInflater inflater,
            ViewGroup root,
            boolean attachToRoot,
            Object component
    ) {
        // The cast relies on app.R.layout.fragment_bt_stereo_flash_calibrating producing a binding of this type. A
        // different layout id would fail with ClassCastException.
        return (StereoPairCalibratingBinding2) ViewDataBinding.inflateInternal(
                inflater,
                app.R.layout.fragment_bt_stereo_flash_calibrating,
                root, attachToRoot,
                component
        );
    }
}
