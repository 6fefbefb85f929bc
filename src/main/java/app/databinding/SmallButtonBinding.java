/*
 * View binding for a small button layout with no include. bind resolves six views by id in a fixed
 * order and either builds the binding or throws, naming the first missing id. Both inflate
 * overloads inflate the root detached and then pass it to bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.LayoutIds;
import app.ids.ResourceIds;

import com.quavorio.widget.ComponentSmallButton;

public final class SmallButtonBinding implements ViewBinding {
    private final LinearLayout rootView;

   public final ImageView iconImage;

   public final ComponentSmallButton actionButton;

   /**
    * leftIcon and rightIcon are typed AppCompatImageView, so views with these ids must be that
    * class or a subclass, or the assignment in bind throws ClassCastException.
    */
   public final AppCompatImageView leftIcon;

   public final AppCompatImageView rightIcon;

   public final ConstraintLayout container;

   public final TextView labelText;

    private SmallButtonBinding(LinearLayout root, ImageView iconImage,
            ComponentSmallButton actionButton, AppCompatImageView leftIcon,
            AppCompatImageView rightIcon, ConstraintLayout container, TextView labelText) {
        this.rootView = root;
        this.iconImage = iconImage;
        this.actionButton = actionButton;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.container = container;
        this.labelText = labelText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static SmallButtonBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SmallButtonBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes inflate return the layout's root for bind; the root is added to
        // parent afterwards when asked, which requires a non-null parent.
        View root = inflater.inflate(LayoutIds.small_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SmallButtonBinding bind(View rootView) {
        // The id of the first required view that is missing ends up in the exception message.
        int id;
        missingId: {
            // With no include, the first check is small_button_icon, so a root that is not a
            // ViewGroup reports this id.
            id = ResourceIds.small_button_icon;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = ResourceIds.small_button_action;
            ComponentSmallButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = ResourceIds.small_button_left_icon;
            AppCompatImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
            if (leftIcon == null) {
                break missingId;
            }

            id = ResourceIds.small_button_right_icon;
            AppCompatImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
            if (rightIcon == null) {
                break missingId;
            }

            id = ResourceIds.small_button_container;
            ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            // message_text is also looked up by LooperBinding; each binding searches only under
            // its own rootView, so the shared id resolves to this layout's view.
            id = ResourceIds.message_text;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a LinearLayout.
            return new SmallButtonBinding((LinearLayout) rootView, iconImage,
                    actionButton, leftIcon, rightIcon,
                    container, labelText);
        }
        // Reached only through a break, with id naming the missing view; getResourceName throws
        // Resources.NotFoundException instead if the id is unknown.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
