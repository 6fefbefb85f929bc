/*
 * View binding for the toggle_settings layout: a LinearLayout root with an included header, four
 * row layouts, two toggle buttons and six text views. bind looks each view up by id in a fixed
 * order and wraps the header through DualImageLabelBinding.bind. If a view is missing, it throws
 * with the resource name of the first id not found. Fields are filled from ids as listed in bind,
 * for example row1 into instrumentCard and label1 into tuningCardTitle, so check bind before
 * relying on a field name.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class ToggleSettingsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout instrumentCard;

    @NonNull
    public final LinearLayout pitchCard;

    @NonNull
    public final LinearLayout tuningCard;

    @NonNull
    public final LinearLayout row4;

    @NonNull
    public final ToggleButton chromaticSwitch;

    @NonNull
    public final ToggleButton soundSwitch;

    @NonNull
    public final TextView instrumentCardTitle;

    @NonNull
    public final AppCompatTextView instrumentLabel;

    @NonNull
    public final TextView pitchLabel;

    @NonNull
    public final AppCompatTextView tuningCardTitle;

    @NonNull
    public final AppCompatTextView tuningLabel;

    @NonNull
    public final DualImageLabelBinding titleBarView;

    /**
     * The parameter order differs from the field order. bind passes its views in this
     * constructor's order, so a reordered parameter must be matched at the call in bind.
     */
    private ToggleSettingsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout instrumentCard,
            @NonNull DualImageLabelBinding titleBarView, @NonNull LinearLayout pitchCard,
            @NonNull LinearLayout tuningCard, @NonNull LinearLayout row4, @NonNull ToggleButton chromaticSwitch,
            @NonNull ToggleButton soundSwitch, @NonNull AppCompatTextView tuningCardTitle,
            @NonNull TextView instrumentCardTitle, @NonNull AppCompatTextView tuningLabel, @NonNull TextView pitchLabel,
            @NonNull AppCompatTextView instrumentLabel) {
        this.rootView = rootView;
        this.instrumentCard = instrumentCard;
        this.titleBarView = titleBarView;
        this.pitchCard = pitchCard;
        this.tuningCard = tuningCard;
        this.row4 = row4;
        this.chromaticSwitch = chromaticSwitch;
        this.soundSwitch = soundSwitch;
        this.tuningCardTitle = tuningCardTitle;
        this.instrumentCardTitle = instrumentCardTitle;
        this.tuningLabel = tuningLabel;
        this.pitchLabel = pitchLabel;
        this.instrumentLabel = instrumentLabel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToggleSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToggleSettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated with attach false and added by hand, so a given parent still
        // supplies layout params. attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.toggle_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToggleSettingsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id holds the id being checked, so a failed lookup leaves it set to the id that the
            // exception below reports.
            id = R.id.header_item;
            View headerView = ViewBindings.findChildViewById(rootView, id);
            if (headerView == null) {
                break missingId;
            }
            // The header is bound as soon as it is found, before the remaining lookups. A later
            // missing id still throws, and this binding is dropped.
            DualImageLabelBinding headerBinding = DualImageLabelBinding.bind(headerView);

            id = R.id.row1;
            LinearLayout instrumentCard = ViewBindings.findChildViewById(rootView, id);
            if (instrumentCard == null) {
                break missingId;
            }

            id = R.id.row2;
            LinearLayout pitchCard = ViewBindings.findChildViewById(rootView, id);
            if (pitchCard == null) {
                break missingId;
            }

            id = R.id.row3;
            LinearLayout tuningCard = ViewBindings.findChildViewById(rootView, id);
            if (tuningCard == null) {
                break missingId;
            }

            id = R.id.row4;
            LinearLayout row4 = ViewBindings.findChildViewById(rootView, id);
            if (row4 == null) {
                break missingId;
            }

            id = R.id.toggle1;
            ToggleButton chromaticSwitch = ViewBindings.findChildViewById(rootView, id);
            if (chromaticSwitch == null) {
                break missingId;
            }

            id = R.id.toggle2;
            ToggleButton soundSwitch = ViewBindings.findChildViewById(rootView, id);
            if (soundSwitch == null) {
                break missingId;
            }

            id = R.id.label1;
            AppCompatTextView tuningCardTitle = ViewBindings.findChildViewById(rootView, id);
            if (tuningCardTitle == null) {
                break missingId;
            }

            id = R.id.value1;
            TextView instrumentCardTitle = ViewBindings.findChildViewById(rootView, id);
            if (instrumentCardTitle == null) {
                break missingId;
            }

            id = R.id.label2;
            AppCompatTextView tuningLabel = ViewBindings.findChildViewById(rootView, id);
            if (tuningLabel == null) {
                break missingId;
            }

            id = R.id.value2;
            TextView pitchLabel = ViewBindings.findChildViewById(rootView, id);
            if (pitchLabel == null) {
                break missingId;
            }

            id = R.id.label3;
            AppCompatTextView instrumentLabel = ViewBindings.findChildViewById(rootView, id);
            if (instrumentLabel == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or the cast throws ClassCastException.
            return new ToggleSettingsBinding((LinearLayout) rootView, instrumentCard, headerBinding, pitchCard, tuningCard,
                    row4, chromaticSwitch, soundSwitch, tuningCardTitle, instrumentCardTitle, tuningLabel, pitchLabel, instrumentLabel);
        }
        // The numeric id is turned into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
