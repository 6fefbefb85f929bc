/*
 * Abstract data-binding holder for a calibration step screen. It exposes the step's views,
 * including an included index item binding, and an activity variable set through the abstract
 * setActivity. The static inflate overloads build an instance from one fixed layout resource, and
 * the one-argument form supplies the default binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;

import com.quavorio.calibration.CalibrationSODActivity;
import com.quavorio.widget.RoundCornerButton;

public abstract class CalibrationSodBinding extends ViewDataBinding {
    public final RoundCornerButton nextButton;
    public final TextView titleText;
    public final Guideline guideline;
    public final ImageView iconView;
    public final ConstraintLayout contentLayout;
    /**
     * This is a nested binding for an included layout, not a plain view, so its own views are
     * reached through it.
     */
    public final ItemIndexBinding indexItem;
    public final TextView descriptionText;
    public final TextView actionText;

    protected CalibrationSODActivity activity;

    protected CalibrationSodBinding(Object bindingComponent, View root, int fieldCount, RoundCornerButton nextButton, TextView titleText, Guideline guideline, ImageView iconView, ConstraintLayout contentLayout, ItemIndexBinding indexItem, TextView descriptionText, TextView actionText) {
        super(bindingComponent, root, fieldCount);
        this.nextButton = nextButton;
        this.titleText = titleText;
        this.guideline = guideline;
        this.iconView = iconView;
        this.contentLayout = contentLayout;
        this.indexItem = indexItem;
        this.descriptionText = descriptionText;
        this.actionText = actionText;
    }

    public abstract void setActivity(CalibrationSODActivity activity);

    public static CalibrationSodBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with a null parent and attachToParent false, so the root gets no parent layout
     * params and the caller must add it to a hierarchy. The cast assumes this layout produces this
     * binding type.
     */
    @Deprecated
    public static CalibrationSodBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        return (CalibrationSodBinding) ViewDataBinding.inflateInternal(inflater, app.R.layout.layout_calibration_sod_first_placement_step_two, null, false, bindingComponent);
    }

    public CalibrationSODActivity getActivity() {
        return activity;
    }
}
