/*
 * Holds direct references to six views of an alarm picker layout whose root is a ConstraintLayout,
 * so callers reach them without repeated lookups. The inflate methods load the layout detached,
 * add it to the parent only on request, then pass the root to bind. bind looks each view up by id
 * and builds the binding only when all six are found; otherwise it throws with the name of the
 * first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ids.ResourceIds;
import app.ids.ResourceIds2;
import com.quavorio.widget.wheel.HMWheelAlarmPicker;
import com.galsaza.view.component.ComponentButton;

public final class AlarmPickerBinding implements androidx.viewbinding.ViewBinding {
    private final ConstraintLayout rootView;

    public final ComponentButton cancelButton;

    public final ComponentButton confirmButton;

    public final HMWheelAlarmPicker alarmPicker;

    public final ConstraintLayout pickerLayout;

    public final TextView titleText;

    public final View dividerView;

    private AlarmPickerBinding(ConstraintLayout rootView, ComponentButton cancelButton,
                               ComponentButton confirmButton, HMWheelAlarmPicker alarmPicker,
                               ConstraintLayout pickerLayout, TextView titleText,
                               View dividerView) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.alarmPicker = alarmPicker;
        this.pickerLayout = pickerLayout;
        this.titleText = titleText;
        this.dividerView = dividerView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static AlarmPickerBinding inflate(LayoutInflater inflater) {
        // With no parent, the inflater has nothing to build layout params from, and the root is
        // never attached.
        return inflate(inflater, null, false);
    }

    public static AlarmPickerBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                             boolean attachToParent) {
        // Inflating with attachToRoot false and adding the view afterwards lets the parent supply
        // layout params while the caller decides on attachment. parent must be non-null when
        // attachToParent is true, or addView fails.
        View root = inflater.inflate(ResourceIds2.alarmPickerLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AlarmPickerBinding bind(View rootView) {
        // id is set before each lookup, so after any break it still holds the id that came back
        // null. Lookups run in field order, so if both cancelButton and titleText are absent, the
        // message names cancelButton.
        int id;
        missingId:
        {
            id = ResourceIds.cancelButton;
            ComponentButton cancelButton = (ComponentButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = ResourceIds.confirmButton;
            ComponentButton confirmButton = (ComponentButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            id = ResourceIds.alarmPicker;
            HMWheelAlarmPicker alarmPicker = (HMWheelAlarmPicker) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (alarmPicker == null) {
                break missingId;
            }

            id = ResourceIds.pickerLayout;
            ConstraintLayout pickerLayout = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (pickerLayout == null) {
                break missingId;
            }

            id = ResourceIds.titleText;
            TextView titleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds.dividerView;
            View dividerView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
                break missingId;
            }

            // The root itself must be a ConstraintLayout; any other root type fails this cast with
            // ClassCastException.
            return new AlarmPickerBinding((ConstraintLayout) rootView, cancelButton, confirmButton, alarmPicker,
                    pickerLayout, titleText, dividerView);
        }
        // Reached only through a break; getResourceName turns the numeric id into its resource
        // name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
