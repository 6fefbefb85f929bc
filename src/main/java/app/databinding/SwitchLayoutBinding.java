/*
 * View binding for the switch layout. bind finds an included bar, a content layout, a switch and
 * two text views under a ConstraintLayout root, and fails with a NullPointerException naming the
 * first missing id. The inflate overloads inflate the layout, optionally attach it, and then
 * delegate to bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ids.ResourceIds;
import app.ids.ResourceIds2;

public final class SwitchLayoutBinding implements androidx.viewbinding.ViewBinding {

    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public final DualImageLabelBinding includedBar;

    public final ConstraintLayout container;

    public final ConstraintLayout contentLayout;

    public final Switch toggleSwitch;

    public final TextView titleText;

    public final TextView subtitleText;

    private SwitchLayoutBinding(ConstraintLayout rootLayout, DualImageLabelBinding includedBar, ConstraintLayout container, ConstraintLayout contentLayout, Switch toggleSwitch, TextView titleText, TextView subtitleText) {
        this.rootLayout = rootLayout;
        this.includedBar = includedBar;
        this.container = container;
        this.contentLayout = contentLayout;
        this.toggleSwitch = toggleSwitch;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    public static SwitchLayoutBinding bind(View rootView) {
        int i = ResourceIds.includedBar;
        View includedBar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (includedBar != null) {
            DualImageLabelBinding binding = DualImageLabelBinding.bind(includedBar);
            // The root itself must be a ConstraintLayout or this cast throws. It fills both
            // rootLayout and container, so those two fields refer to one view.
            ConstraintLayout targetView = (ConstraintLayout)rootView;
            i = ResourceIds.contentLayout;
            ConstraintLayout contentLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
            if (contentLayout != null) {
                i = ResourceIds.toggleSwitch;
                Switch toggleSwitch = androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
                if(toggleSwitch != null){
                    i = ResourceIds.titleText;
                    TextView titleText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
                    if (titleText != null) {
                        i = ResourceIds.subtitleText;
                        TextView subtitleText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
                        if (subtitleText != null) {
                            return new SwitchLayoutBinding(targetView, binding, targetView, contentLayout, toggleSwitch, titleText, subtitleText);
                        }
                    }
                }
            }
        }
        // i still holds the id of the failed lookup, so the message names the first missing child.
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }


    public static SwitchLayoutBinding inflate(LayoutInflater inflater) {
        // With a null parent, the root's layout_ attributes have no container to build layout
        // parameters from.
        return inflate(inflater, null, false);
    }

    public static SwitchLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so layout parameters are built. Attaching is done separately
        // with addView, so parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(ResourceIds2.switchLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootLayout;
    }

}
