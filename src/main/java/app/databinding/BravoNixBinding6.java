/*
 * Declares the typed binding for the bravoNixTipsSharing layout. It holds the animation view and
 * title taken from the layout, plus three variables (activity, fragment and view model) that
 * subclasses fill through the abstract setters. Callers get an instance through inflate and read
 * the variables back through the getters, which return the protected fields as they were last
 * stored.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.quavorio.bravonix.BravoNixActivity;
import com.quavorio.bravonix.BravoNixViewModel;
import com.quavorio.bravonix.fragment.BravoNixTipsSharingFragment;

import app.ids.ResourceIds2;

public abstract class BravoNixBinding6 extends ViewDataBinding {

    // views
    public final LottieAnimationView animationView;
    public final TextView title;
    // variables
    protected BravoNixActivity mActivity;
    protected BravoNixTipsSharingFragment mFragment;
    protected BravoNixViewModel mViewModel;

    /**
     * ViewDataBinding uses localFieldCount to size the set of observable fields a subclass may
     * register.
     */
    protected BravoNixBinding6(Object bindingComponent, View root, int localFieldCount
        , LottieAnimationView animationView
        , TextView title
    ) {
        super(bindingComponent, root, localFieldCount);
        this.animationView = animationView;
        this.title = title;
    }
    public static BravoNixBinding6 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Delegates with the application-wide default DataBindingComponent from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static BravoNixBinding6 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // inflateInternal inflates the layout, adds it to root only when attachToRoot is true, and
        // returns the binding for the layout's own root view.
        return ViewDataBinding.inflateInternal(inflater, ResourceIds2.bravoNixTipsSharing, root, attachToRoot, component);
    }

    public abstract void setActivity(BravoNixActivity Activity);
    public abstract void setFragment(BravoNixTipsSharingFragment Fragment);
    public abstract void setViewModel(BravoNixViewModel ViewModel);

    public BravoNixActivity getActivity() {
        return mActivity;
    }

    public BravoNixTipsSharingFragment getFragment() {
        return mFragment;
    }

    public BravoNixViewModel getViewModel() {
        return mViewModel;
    }
}
