/*
 * Abstract data-binding base for the layout_calibration_tuning layout. It holds the layout's views
 * as public fields and leaves setActivity to a concrete subclass, which stores the activity in
 * mActivity. The static inflate methods create the concrete binding through
 * ViewDataBinding.inflateInternal without a parent view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;

import com.airbnb.lottie.LottieAnimationView;
import com.quavorio.calibration.CalibrationActivity;

public abstract class CalibrationBinding6 extends ViewDataBinding {
    public final LottieAnimationView animationView;
    public final ConstraintLayout container;
    public final ImageView imageView;
    protected CalibrationActivity mActivity;
    public final TextView subtitleView;
    public final TextView titleView;

    protected CalibrationBinding6(Object bindingComponent, View root, int localFieldCount, ImageView imageView, ConstraintLayout container, LottieAnimationView animationView, TextView titleView, TextView subtitleView) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
        this.container = container;
        this.animationView = animationView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    public abstract void setActivity(CalibrationActivity calibrationActivity);

    @Deprecated
    public static CalibrationBinding6 inflate(LayoutInflater layoutInflater, Object bindingComponent) {
        // Passing a null parent with attachToParent false returns a detached view hierarchy, so
        // the caller must add getRoot() to a container itself.
        return (CalibrationBinding6) ViewDataBinding.inflateInternal(layoutInflater, app.R.layout.layout_calibration_tuning, null, false, bindingComponent);
    }

    public static CalibrationBinding6 inflate(LayoutInflater layoutInflater) {
        // Uses the application-wide default DataBindingComponent.
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    public CalibrationActivity getActivity() {
        // Null until a subclass's setActivity stores a value.
        return mActivity;
    }
}
