/*
 * Abstract data-binding base for a tuning screen: the protected constructor stores the six views a
 * subclass passes in, and the activity variable is left for the subclass's setter to fill. The
 * static inflate methods both end in ViewDataBinding.inflateInternal, which builds the concrete
 * binding for the layout and hands it back as this type.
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

/**
 * The base of the first SOD tuning screen's binding (layout layout_calibration_sod_first_tuning):
 * its views and its activity variable; CalibrationSodBindingImpl sets them.
 */
public abstract class CalibrationSodBinding3 extends ViewDataBinding {
    public final ImageView backButton;
    public final ConstraintLayout contentLayout;
    /**
     * An included layout is held as its own binding object rather than as a plain view.
     */
    public final ItemIndexBinding toolbarBinding;
    public final LottieAnimationView animationView;
    public final TextView messageText;
    public final TextView titleText;
    protected CalibrationSODActivity mActivity;

    protected CalibrationSodBinding3(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView backButton, ConstraintLayout contentLayout, ItemIndexBinding toolbarBinding,
        LottieAnimationView animationView, TextView messageText, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.contentLayout = contentLayout;
        this.toolbarBinding = toolbarBinding;
        this.animationView = animationView;
        this.messageText = messageText;
        this.titleText = titleText;
    }

    /**
     * The setter is abstract, so storing into mActivity and scheduling a rebind are the subclass's
     * job; getActivity only reads the field back, null until assigned.
     */
    public abstract void setActivity(CalibrationSODActivity Activity);

    public CalibrationSODActivity getActivity() {
        return mActivity;
    }

    public static CalibrationSodBinding3 inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CalibrationSodBinding3 inflate(LayoutInflater inflater, Object bindingComponent) {
        // Inflating with a null parent and attachToRoot false gives a detached root, so the caller
        // must add getRoot() to a view hierarchy itself.
        return (CalibrationSodBinding3) ViewDataBinding.inflateInternal(inflater,
            app.R.layout.layout_calibration_sod_first_tuning, null, false, bindingComponent);
    }
}
