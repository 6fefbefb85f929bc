/*
 * Binds the alarm_settings layout to typed view references: an HMWheelAlarmPicker, a volume
 * SeekBar, an EditLightTimeView, an enable Switch, save and cancel buttons, five icons, four row
 * layouts and several text views. Both inflate methods end in bind, and callers that already hold
 * the view tree can call bind directly. bind looks up every child, throws if any is absent, and
 * hands them all to the private constructor. As a result, every public field of a returned binding
 * is non-null and never reassigned.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.LayoutIds;
import app.ids.ResourceIds;

import com.quavorio.widget.EditLightTimeView;
import com.quavorio.widget.ComponentSmallButton;
import com.quavorio.widget.wheel.HMWheelAlarmPicker;
import com.galsaza.view.component.ComponentButton;

public final class AlarmSettingsBinding implements ViewBinding {

    /**
     * Same object as contentLayout, since bind passes the root cast to ConstraintLayout for both.
     */
    private final ConstraintLayout rootLayout;

    public final HMWheelAlarmPicker alarmPicker;

    public final SeekBar volumeSeekBar;

    public final ComponentButton saveButton;

    public final EditLightTimeView lightTimeView;

    public final ImageView firstIcon;

    public final ImageView secondIcon;

    public final ImageView thirdIcon;

    public final ImageView fourthIcon;

    public final ImageView fifthIcon;

    /**
     * Not a looked-up child: bind assigns the root view itself here, so no id can ever be reported
     * missing for it.
     */
    public final ConstraintLayout contentLayout;

    public final ConstraintLayout firstRowLayout;

    public final ConstraintLayout secondRowLayout;

    public final ConstraintLayout thirdRowLayout;

    public final ConstraintLayout fourthRowLayout;

    public final Switch enableSwitch;

    public final TextView label1;

    public final TextView label2;

    public final TextView label3;

    public final ComponentSmallButton cancelButton;

    public final TextView value1;

    public final TextView value2;

    public final TextView value3;

    public final TextView value4;

    public final TextView footerText;

    /**
     * Only bind calls this, and it stores the views without checks, relying on bind having
     * rejected nulls. The parameter order must match the argument list in bind. Many parameters
     * share a type, so a swap would still compile and silently wire the wrong view.
     */
    private AlarmSettingsBinding(ConstraintLayout rootView, HMWheelAlarmPicker alarmPicker
        , SeekBar volumeSeekBar, ComponentButton saveButton, EditLightTimeView lightTimeView
        , ImageView firstIcon, ImageView secondIcon, ImageView thirdIcon
        , ImageView fourthIcon, ImageView fifthIcon, ConstraintLayout contentLayout
        , ConstraintLayout firstRowLayout, ConstraintLayout secondRowLayout
        , ConstraintLayout thirdRowLayout, ConstraintLayout fourthRowLayout
        , Switch enableSwitch, TextView label1, TextView label2, TextView label3
        , ComponentSmallButton cancelButton, TextView value1, TextView value2, TextView value3
        , TextView value4, TextView footerText) {
        this.rootLayout = rootView;
        this.alarmPicker = alarmPicker;
        this.volumeSeekBar = volumeSeekBar;
        this.saveButton = saveButton;
        this.lightTimeView = lightTimeView;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.fourthIcon = fourthIcon;
        this.fifthIcon = fifthIcon;
        this.contentLayout = contentLayout;
        this.firstRowLayout = firstRowLayout;
        this.secondRowLayout = secondRowLayout;
        this.thirdRowLayout = thirdRowLayout;
        this.fourthRowLayout = fourthRowLayout;
        this.enableSwitch = enableSwitch;
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        this.cancelButton = cancelButton;
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
        this.value4 = value4;
        this.footerText = footerText;
    }

    /**
     * Returns the inflated top-level view, which the caller places in the view hierarchy.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates with no parent, so the layout params declared on the XML root are not applied and
     * nothing is attached; the caller must add getRoot() somewhere itself.
     */
    public static AlarmSettingsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing parent with attachToRoot false lets the inflater build layout params suited to
     * parent while leaving attachment to the explicit addView below. When attachToParent is true,
     * parent must be non-null because addView is called on it.
     */
    public static AlarmSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.alarm_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        // bind runs after any attach, so a missing child throws only once root is already inside
        // parent.
        return bind(root);
    }

    /**
     * Lookups run in field order and stop at the first absent view, so only that one is named. For
     * example, if both save_button and footer_text are absent, the message names save_button.
     */
    public static AlarmSettingsBinding bind(View rootView) {
        // A missing required child view breaks out with its id and is reported by resource name.
        int id;
        missingId: {
            id = ResourceIds.alarm_picker;
            // findChildViewById searches below rootView, and its generic result is cast to the
            // variable's type. A view of another class under this id therefore fails with
            // ClassCastException rather than yielding null.
            HMWheelAlarmPicker alarmPicker = ViewBindings.findChildViewById(rootView, id);
            if (alarmPicker == null) {
                break missingId;
            }

            id = ResourceIds.volume_seek_bar;
            SeekBar volumeSeekBar = ViewBindings.findChildViewById(rootView, id);
            if (volumeSeekBar == null) {
                break missingId;
            }

            id = ResourceIds.save_button;
            ComponentButton saveButton = ViewBindings.findChildViewById(rootView, id);
            if (saveButton == null) {
                break missingId;
            }

            id = ResourceIds.light_time_view;
            EditLightTimeView lightTimeView = ViewBindings.findChildViewById(rootView, id);
            if (lightTimeView == null) {
                break missingId;
            }

            id = ResourceIds.first_icon;
            ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
            if (firstIcon == null) {
                break missingId;
            }

            id = ResourceIds.second_icon;
            ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
            if (secondIcon == null) {
                break missingId;
            }

            id = ResourceIds.third_icon;
            ImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
            if (thirdIcon == null) {
                break missingId;
            }

            id = ResourceIds.fourth_icon;
            ImageView fourthIcon = ViewBindings.findChildViewById(rootView, id);
            if (fourthIcon == null) {
                break missingId;
            }

            id = ResourceIds.fifth_icon;
            ImageView fifthIcon = ViewBindings.findChildViewById(rootView, id);
            if (fifthIcon == null) {
                break missingId;
            }

            // This cast is where a root that is not a ConstraintLayout fails with
            // ClassCastException, after the nine lookups above have succeeded.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = ResourceIds.first_row_layout;
            ConstraintLayout firstRowLayout = ViewBindings.findChildViewById(rootView, id);
            if (firstRowLayout == null) {
                break missingId;
            }

            id = ResourceIds.second_row_layout;
            ConstraintLayout secondRowLayout = ViewBindings.findChildViewById(rootView, id);
            if (secondRowLayout == null) {
                break missingId;
            }

            id = ResourceIds.third_row_layout;
            ConstraintLayout thirdRowLayout = ViewBindings.findChildViewById(rootView, id);
            if (thirdRowLayout == null) {
                break missingId;
            }

            id = ResourceIds.fourth_row_layout;
            ConstraintLayout fourthRowLayout = ViewBindings.findChildViewById(rootView, id);
            if (fourthRowLayout == null) {
                break missingId;
            }

            id = ResourceIds.enable_switch;
            Switch enableSwitch = ViewBindings.findChildViewById(rootView, id);
            if (enableSwitch == null) {
                break missingId;
            }

            id = ResourceIds.label1;
            TextView label1 = ViewBindings.findChildViewById(rootView, id);
            if (label1 == null) {
                break missingId;
            }

            id = ResourceIds.label2;
            TextView label2 = ViewBindings.findChildViewById(rootView, id);
            if (label2 == null) {
                break missingId;
            }

            id = ResourceIds.label3;
            TextView label3 = ViewBindings.findChildViewById(rootView, id);
            if (label3 == null) {
                break missingId;
            }

            id = ResourceIds.cancel_button;
            ComponentSmallButton cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = ResourceIds.value1;
            TextView value1 = ViewBindings.findChildViewById(rootView, id);
            if (value1 == null) {
                break missingId;
            }

            id = ResourceIds.value2;
            TextView value2 = ViewBindings.findChildViewById(rootView, id);
            if (value2 == null) {
                break missingId;
            }

            id = ResourceIds.value3;
            TextView value3 = ViewBindings.findChildViewById(rootView, id);
            if (value3 == null) {
                break missingId;
            }

            id = ResourceIds.value4;
            TextView value4 = ViewBindings.findChildViewById(rootView, id);
            if (value4 == null) {
                break missingId;
            }

            id = ResourceIds.footer_text;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // Argument order must line up with the constructor's parameters; the root appears
            // twice, as rootLayout and as contentLayout.
            return new AlarmSettingsBinding((ConstraintLayout) rootView, alarmPicker, volumeSeekBar, saveButton, lightTimeView, firstIcon, secondIcon, thirdIcon, fourthIcon, fifthIcon, contentLayout, firstRowLayout, secondRowLayout, thirdRowLayout, fourthRowLayout, enableSwitch, label1, label2, label3, cancelButton, value1, value2, value3, value4, footerText);
        }
        // getResourceName turns the numeric id into a qualified package:type/entry name for the
        // message. It throws Resources.NotFoundException instead if the id is not a known
        // resource.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means a caller can never receive a partly bound
        // object.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
