/*
 * Declares the abstract data binding for the calibration dialog layout. It holds the eleven
 * laid-out views as public final fields, plus the CalibrationStatusDialog being bound. Its inflate
 * methods build the layout through the data binding runtime, and a concrete subclass supplies
 * setCalibration.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;

import com.quavorio.calibration.CalibrationStatusDialog;
import com.galsaza.view.component.ComponentButton;

public abstract class CalibrationBinding2 extends ViewDataBinding {
    /**
     * Holds the dialog last passed to setCalibration, which subclasses implement.
     */
    protected CalibrationStatusDialog calibration;
    public final ComponentButton leftButton;
    public final ComponentButton rightButton;
    public final ImageView image1;
    public final ImageView image2;
    public final ImageView image3;
    public final ConstraintLayout layout1;
    public final LinearLayout layout2;
    public final ConstraintLayout layout3;
    public final TextView text1;
    public final TextView text2;
    public final TextView text3;

    /**
     * Receives the views the subclass has already found, and passes localFieldCount straight on to
     * ViewDataBinding.
     */
    protected CalibrationBinding2(Object bindingComponent, View root, int localFieldCount, ComponentButton
            leftButton, ComponentButton rightButton, ImageView image1, ImageView image2, ImageView image3, ConstraintLayout
            layout1, LinearLayout layout2, ConstraintLayout layout3, TextView text1, TextView text2, TextView text3) {
        super(bindingComponent, root, localFieldCount);
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.image1 = image1;
        this.image2 = image2;
        this.image3 = image3;
        this.layout1 = layout1;
        this.layout2 = layout2;
        this.layout3 = layout3;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
    }

    public abstract void setCalibration(CalibrationStatusDialog Dialog);

    /**
     * Falls back to the default binding component registered with DataBindingUtil.
     */
    public static CalibrationBinding2 inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CalibrationBinding2 inflate(LayoutInflater inflater, Object component) {
        // The layout is inflated without a parent and is not attached, so the caller must add the
        // root view itself.
        return ViewDataBinding.inflateInternal(inflater, ResourceIds2.dialog_calibration, null, false, component);
    }
}
