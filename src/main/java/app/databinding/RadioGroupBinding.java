/*
 * View binding for a screen with a toolbar include and three radio buttons in a RadioGroup, plus
 * title and description text. Both inflate overloads inflate detached and hand the root to bind.
 * bind resolves the toolbar binding and six views by id in a fixed order, then either builds the
 * binding or throws, naming the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.LayoutIds;
import app.ids.ResourceIds;

public final class RadioGroupBinding implements ViewBinding {
    private final LinearLayout rootView;

   /**
    * A nested binding of the included toolbar, not a View.
    */
   public final DualImageLabelBinding toolbarInclude;

   /**
    * The three buttons are looked up from rootView on their own, not through radioGroup, so bind
    * does not check that they are children of it.
    */
   public final RadioButton rbAutoSyncDab;

   public final RadioButton rbNoSync;

   public final RadioButton rbSyncPhone;

   public final RadioGroup radioGroup;

   public final TextView titleText;

   public final TextView descriptionText;

    private RadioGroupBinding(LinearLayout root, DualImageLabelBinding toolbarInclude,
            RadioButton rbAutoSyncDab, RadioButton rbNoSync, RadioButton rbSyncPhone,
            RadioGroup radioGroup, TextView titleText, TextView descriptionText) {
        this.rootView = root;
        this.toolbarInclude = toolbarInclude;
        this.rbAutoSyncDab = rbAutoSyncDab;
        this.rbNoSync = rbNoSync;
        this.rbSyncPhone = rbSyncPhone;
        this.radioGroup = radioGroup;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static RadioGroupBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static RadioGroupBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so inflate returns the layout root for bind; when attachToParent
        // is true the root is added afterwards, which needs a non-null parent.
        View root = inflater.inflate(LayoutIds.radio_group, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RadioGroupBinding bind(View rootView) {
        // The id of the first required view that is missing ends up in the exception message.
        int id;
        missingId: {
            // If rootView is not a ViewGroup, findChildViewById finds nothing, and toolbar_include
            // is the id reported.
            id = ResourceIds.toolbar_include;
            View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
            if (toolbarInclude != null) {
                // The included toolbar is bound first, so a missing view inside it surfaces from
                // DualImageLabelBinding.bind before any radio view is checked.
                DualImageLabelBinding toolbarIncludeBinding = DualImageLabelBinding.bind(toolbarInclude);

                id = ResourceIds.radio_first;
                RadioButton rbAutoSyncDab = ViewBindings.findChildViewById(rootView, id);
                if (rbAutoSyncDab == null) {
                    break missingId;
                }

                id = ResourceIds.radio_second;
                RadioButton rbNoSync = ViewBindings.findChildViewById(rootView, id);
                if (rbNoSync == null) {
                    break missingId;
                }

                id = ResourceIds.radio_third;
                RadioButton rbSyncPhone = ViewBindings.findChildViewById(rootView, id);
                if (rbSyncPhone == null) {
                    break missingId;
                }

                // With more than one view missing, the earliest check wins: if both radio_second
                // and radio_group are absent, the message names radio_second.
                id = ResourceIds.radio_group;
                RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
                if (radioGroup == null) {
                    break missingId;
                }

                id = ResourceIds.radio_title_text;
                TextView titleText = ViewBindings.findChildViewById(rootView, id);
                if (titleText == null) {
                    break missingId;
                }

                id = ResourceIds.radio_description_text;
                TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
                if (descriptionText == null) {
                    break missingId;
                }

                // The cast requires the layout's root to be a LinearLayout.
                return new RadioGroupBinding((LinearLayout) rootView, toolbarIncludeBinding,
                        rbAutoSyncDab, rbNoSync, rbSyncPhone,
                        radioGroup, titleText, descriptionText);
            }
        }
        // getResourceName renders the id as package:type/name for the message; an id unknown to
        // these resources throws Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
