/*
 * Wraps an inflated layout whose root is a ConstraintLayout and exposes its knob, label and
 * divider children as non-null fields. bind resolves each child by id from a view the caller has
 * already inflated, then either returns a finished binding or throws naming the first id it could
 * not find.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ids.ResourceIds;
import com.quavorio.partyband.guitarpreset.widget.PresetKnobView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PresetKnobBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final PresetKnobView knobView;

    @NonNull
    public final TextView labelText;

    @NonNull
    public final View dividerView;

    private PresetKnobBinding(@NonNull ConstraintLayout rootView, @NonNull PresetKnobView knobView, @NonNull TextView labelText, @NonNull View dividerView) {
        this.rootView = rootView;
        this.knobView = knobView;
        this.labelText = labelText;
        this.dividerView = dividerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PresetKnobBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id before searching, so breaking out of this block leaves id set
        // to the missing view. For example, if the knob and label resolve but the divider does
        // not, the exception names the divider id.
        missingId: {
            id = ResourceIds.knob_view;
            PresetKnobView knobView = ViewBindings.findChildViewById(rootView, id);
            if (knobView == null) {
                break missingId;
            }

            id = ResourceIds.label_text;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = ResourceIds.divider_view;
            View dividerView = ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
                break missingId;
            }

            // The cast requires the bound view to be a ConstraintLayout; any other root class
            // throws ClassCastException here, after all three children were found.
            return new PresetKnobBinding((ConstraintLayout) rootView, knobView, labelText, dividerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
