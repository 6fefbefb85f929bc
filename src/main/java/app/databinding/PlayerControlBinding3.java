/*
 * Holds direct references to eight views of a player control layout whose root is a LinearLayout.
 * The inflate methods load the layout detached, add it to the parent only on request, then pass
 * the root to bind. bind finds each view by id in turn and returns the binding only if all eight
 * exist; otherwise it throws, naming the first id that came back null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ids.ResourceIds;
import app.ids.ResourceIds2;
import com.galsaza.view.component.ComponentButton;

public final class PlayerControlBinding3 implements androidx.viewbinding.ViewBinding {
    /**
     * Returned by getRoot; it is the same view that was passed to bind.
     */
    private final LinearLayout rootView;

    public final ImageView backImage;

    public final ComponentButton primaryButton;

    public final ComponentButton secondaryButton;

    public final ImageView iconImage;

    public final ConstraintLayout contentLayout;

    public final LinearLayout listLayout;

    public final TextView titleText;

    public final TextView subtitleText;

    private PlayerControlBinding3(LinearLayout rootView, ImageView backImage,
                                  ComponentButton primaryButton,
                                  ComponentButton secondaryButton, ImageView iconImage,
                                  ConstraintLayout contentLayout, LinearLayout listLayout,
                                  TextView titleText, TextView subtitleText) {
        this.rootView = rootView;
        this.backImage = backImage;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.iconImage = iconImage;
        this.contentLayout = contentLayout;
        this.listLayout = listLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static PlayerControlBinding3 inflate(LayoutInflater inflater) {
        // With no parent, no layout params are generated for the root and it stays unattached.
        return inflate(inflater, null, false);
    }

    public static PlayerControlBinding3 inflate(LayoutInflater inflater, ViewGroup parent,
                                                boolean attachToParent) {
        // attachToRoot is false here even when attachToParent is true, because the view is added
        // by addView below. parent must be non-null in that case.
        View root = inflater.inflate(ResourceIds2.playerControlLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PlayerControlBinding3 bind(View rootView) {
        int id;
        // id always holds the id of the lookup just made, so a break leaves the missing view's id
        // in it. Lookups run from backImage through subtitleText, so if iconImage and listLayout
        // are both absent, iconImage is reported.
        missingId:
        {
            id = ResourceIds.backImage;
            ImageView backImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (backImage == null) {
                break missingId;
            }

            id = ResourceIds.primaryButton;
            ComponentButton primaryButton = (ComponentButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (primaryButton == null) {
                break missingId;
            }

            id = ResourceIds.secondaryButton;
            ComponentButton secondaryButton = (ComponentButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (secondaryButton == null) {
                break missingId;
            }

            id = ResourceIds.iconImage;
            ImageView iconImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = ResourceIds.contentLayout;
            ConstraintLayout contentLayout = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ResourceIds.listLayout;
            LinearLayout listLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (listLayout == null) {
                break missingId;
            }

            id = ResourceIds.headlineText;
            // The titleText field is filled from the headlineText id, not from a titleText id.
            TextView titleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds.subtitleText;
            TextView subtitleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            // The root must itself be a LinearLayout for this cast to succeed.
            return new PlayerControlBinding3((LinearLayout) rootView, backImage, primaryButton,
                    secondaryButton, iconImage, contentLayout, listLayout, titleText, subtitleText);
        }
        // Reached only after a break; the numeric id is turned into its resource name for the
        // exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
