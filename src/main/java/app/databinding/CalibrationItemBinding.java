/*
 * Abstract base for a data-bound calibration item. It holds the four views that a concrete binding
 * resolves from the inflated layout, plus a calibration value that subclasses receive through
 * setCalibration. The static factories inflate the calibration item layout and return it as this
 * type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.LayoutIds;

import com.quavorio.calibration.CalibrationConfirmDialog;
import com.galsaza.view.component.ComponentButton;

public abstract class CalibrationItemBinding extends ViewDataBinding {

    public final ComponentButton primaryButton;
    public final ComponentButton secondaryButton;
    public final ImageView iconView;
    public final TextView titleView;
    /**
     * The constructor leaves this null.
     */
    protected CalibrationConfirmDialog mCalibration;

    protected CalibrationItemBinding(
            Object bindingComponent
            , View root
            , int localFieldCount
            , ComponentButton primaryButton
            , ComponentButton secondaryButton
            , ImageView iconView
            , TextView title
    ) {
        super(bindingComponent, root, localFieldCount);
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.iconView = iconView;
        this.titleView = title;
    }

    public static CalibrationItemBinding inflate(
            LayoutInflater inflater
    ) {
        return inflateWith(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CalibrationItemBinding inflateWith(
            LayoutInflater inflater
            , Object bindingComponent
    ) {
        // inflate root from id
        return ViewDataBinding.inflateInternal(inflater
                , LayoutIds.calibrationItem
                , null
                , false
                , bindingComponent
        );
    }

    public abstract void setCalibration(CalibrationConfirmDialog calibration);

}
