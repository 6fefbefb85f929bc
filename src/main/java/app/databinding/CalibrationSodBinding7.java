/*
 * Base binding for a calibration screen. It holds six views as public final fields and an activity
 * variable that the concrete subclass sets through setActivity. The inflate methods build a
 * binding from the layout without attaching it to a parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.quavorio.calibration.CalibrationSODActivity;
import ids.LayoutIds;

public abstract class CalibrationSodBinding7 extends ViewDataBinding {
    public final ImageView mIcon;
    public final androidx.constraintlayout.widget.ConstraintLayout mLayout;
    public final ItemIndexBinding mBottomBar;
    public final com.airbnb.lottie.LottieAnimationView mAnimation;
    public final TextView mTitle;
    public final TextView mSubtitle;
    protected com.quavorio.calibration.CalibrationSODActivity mActivity;

    /**
     * The subclass supplies the views from its mapped bindings; _localFieldCount is passed on to
     * the base class, which sizes its table of observed fields with it.
     */
    protected CalibrationSodBinding7(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView mIcon, androidx.constraintlayout.widget.ConstraintLayout mLayout,
        ItemIndexBinding mBottomBar, com.airbnb.lottie.LottieAnimationView mAnimation,
        TextView mTitle, TextView mSubtitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mIcon = mIcon;
        this.mLayout = mLayout;
        this.mBottomBar = mBottomBar;
        this.mAnimation = mAnimation;
        this.mTitle = mTitle;
        this.mSubtitle = mSubtitle;
    }
    public abstract void setActivity(com.quavorio.calibration.CalibrationSODActivity Activity);

    public static CalibrationSodBinding7 inflate(LayoutInflater inflater) {
        // Uses the default binding component from DataBindingUtil.
        return CalibrationSodBinding7.inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static CalibrationSodBinding7 inflate(LayoutInflater inflater,
        Object bindingComponent) {
        // Inflates with a null parent and attachToParent false, so the caller must add getRoot()
        // to a view hierarchy.
        return (CalibrationSodBinding7)androidx.databinding.ViewDataBinding.inflateInternal(inflater, app.R.layout.layout_calibration_sod_second_tuning, null, false, bindingComponent);
    }

    public com.quavorio.calibration.CalibrationSODActivity getActivity() {
        // Null until the subclass's setActivity stores a value.
        return mActivity;
    }
}
