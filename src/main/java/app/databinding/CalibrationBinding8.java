/*
 * Holds the typed view references and the activity variable for the calibration result layout, and
 * inflates that layout into a binding. A concrete subclass hands each view to the constructor,
 * which stores it in a public final field. setActivity is left to that subclass, which is expected
 * to write the protected activity field that getActivity returns.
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

import com.quavorio.calibration.CalibrationBaseActivity;
import com.galsaza.view.component.ComponentButton;

public abstract class CalibrationBinding8 extends ViewDataBinding {

    public abstract void setActivity(CalibrationBaseActivity activity);
    public final ImageView closeIcon;
    public final TextView countText;
    public final ConstraintLayout contentLayout;
    public final ImageView iconView;

    public final ImageView leftIcon;

    public final TextView messageText;
    public final ComponentButton primaryButton;
    public final ComponentButton secondaryButton;
    public final ImageView rightIcon;
    public final TextView titleText;

    /**
     * Stores each view in its public field. The secondaryIcon argument is stored in closeIcon, so
     * a subclass must pass the close image in that position.
     */
    protected CalibrationBinding8(Object dataBindingComponent, View root, int localFieldCount,
             ComponentButton primaryButton, ComponentButton secondaryButton, ImageView iconView, ImageView leftIcon, ImageView rightIcon, ImageView secondaryIcon, ConstraintLayout contentLayout, TextView titleText, TextView messageText, TextView countText) {
            super(dataBindingComponent, root, localFieldCount);
            this.primaryButton = primaryButton;
            this.secondaryButton = secondaryButton;
            this.iconView = iconView;
            this.leftIcon = leftIcon;
            this.rightIcon = rightIcon;
            this.closeIcon = secondaryIcon;
            this.titleText = titleText;
            this.contentLayout = contentLayout;
            this.messageText = messageText;
            this.countText = countText;
        }

    /**
     * Inflates with no parent view group and without attaching, using DataBindingUtil's default
     * binding component, so the caller must add getRoot() to a view hierarchy itself.
     */
    public static CalibrationBinding8 inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static CalibrationBinding8 inflate(LayoutInflater inflater, Object dataBindingComponent) {
        // inflateInternal returns a plain ViewDataBinding; the cast holds only if
        // layout_calibration_result is generated as this binding type.
        return (CalibrationBinding8) ViewDataBinding.inflateInternal(inflater, app.R.layout.layout_calibration_result,
                null, false, dataBindingComponent);
    }
    // variable values;
    protected CalibrationBaseActivity activity;

    public CalibrationBaseActivity getActivity() {
        return activity;
    }
}
