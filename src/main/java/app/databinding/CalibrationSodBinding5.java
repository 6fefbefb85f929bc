/*
 * Abstract binding base for a placement screen: it keeps five views passed in by a subclass, plus
 * a protected activity field that getActivity returns exactly as stored. Inflation uses the
 * default component unless one is given, and always targets the same layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsaza.view.component.ComponentButton;
import com.quavorio.calibration.CalibrationSODActivity;

/**
 * The base of the CalibrationSodBinding6 binding (layout layout_calibration_sod_second_placement): its
 * views and variables; CalibrationSodBinding6 sets them.
 */
public abstract class CalibrationSodBinding5 extends ViewDataBinding {
    public final ComponentButton button;
    public final ImageView imageView;
    /**
     * A nested binding for an included layout, not a view.
     */
    public final ItemIndexBinding includedLayout;
    public final TextView sodDescription;
    public final TextView sodTitle;

    protected CalibrationSODActivity activity;

    protected CalibrationSodBinding5(Object bindingComponent, View root, int localFieldCount, ComponentButton button, ImageView imageView, ItemIndexBinding includedLayout, TextView sodDescription, TextView sodTitle) {
        super(bindingComponent, root, localFieldCount);
        this.button = button;
        this.imageView = imageView;
        this.includedLayout = includedLayout;
        this.sodDescription = sodDescription;
        this.sodTitle = sodTitle;
    }

    /**
     * Only a subclass stores into activity, so getActivity returns null until this setter has run.
     */
    public abstract void setActivity(CalibrationSODActivity activity);

    public CalibrationSODActivity getActivity() {
        return activity;
    }

    public static CalibrationSodBinding5 inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CalibrationSodBinding5 inflate(LayoutInflater inflater, Object component) {
        // The root is created with no parent and is not attached, so the caller places it in the
        // hierarchy.
        return (CalibrationSodBinding5) ViewDataBinding.inflateInternal(inflater,
            app.R.layout.layout_calibration_sod_second_placement, null, false, component);
    }
}
