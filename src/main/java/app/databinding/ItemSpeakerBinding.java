/*
 * Binds a speaker row through view binding: it looks up five child views by id once and keeps them
 * as final fields, with no observers or rebinding. inflate and inflateWith inflate the itemSpeaker
 * layout and pass the root to bind. bind either returns a complete binding or throws when a
 * required view is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ids.ResourceIds;
import app.ids.ResourceIds2;
import com.quavorio.widget.ComponentSmallButton;

public final class ItemSpeakerBinding implements androidx.viewbinding.ViewBinding {
    /**
     * Cast from the root view in bind, so the layout's root must be a ConstraintLayout or bind
     * fails with a ClassCastException.
     */
    private final ConstraintLayout rootView;

    public final ComponentSmallButton actionButton;

    public final TextView detailText;

    public final TextView nameText;

    public final ImageView speakerIcon;

    public final ImageView statusIcon;

    private ItemSpeakerBinding(ConstraintLayout rootView, ImageView speakerIcon,
                               ImageView statusIcon, TextView nameText,
                               TextView detailText,
                               ComponentSmallButton actionButton) {
        this.rootView = rootView;
        this.speakerIcon = speakerIcon;
        this.statusIcon = statusIcon;
        this.nameText = nameText;
        this.detailText = detailText;
        this.actionButton = actionButton;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ItemSpeakerBinding inflate(LayoutInflater inflater) {
        return inflateWith(inflater, null, false);
    }

    public static ItemSpeakerBinding inflateWith(LayoutInflater inflater,
                                                 ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false and adding the view afterwards makes inflate return
        // the layout's own root rather than the parent. bind needs that root to find the children.
        View root = inflater.inflate(ResourceIds2.itemSpeaker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemSpeakerBinding bind(View rootView) {
        int id;
        // leaving this block means a required view is missing; id then names it
        missingId:
        {
            // Each lookup sets id before searching. When a null view breaks out of the labeled
            // block, id therefore still holds the id of the first view not found; for example, a
            // missing name text leaves id at speakerNameText.
            id = ResourceIds.speakerIcon;
            ImageView speakerIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (speakerIcon == null) {
                break missingId;
            }

            id = ResourceIds.speakerStatusIcon;
            ImageView statusIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (statusIcon == null) {
                break missingId;
            }

            id = ResourceIds.speakerNameText;
            TextView nameText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = ResourceIds.speakerDetailText;
            TextView detailText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (detailText == null) {
                break missingId;
            }

            id = ResourceIds.speakerActionButton;
            ComponentSmallButton actionButton = (ComponentSmallButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            return new ItemSpeakerBinding((ConstraintLayout) rootView, speakerIcon, statusIcon,
                    nameText, detailText, actionButton);
        }
        // getResourceName turns the numeric id into its full resource name, so the exception
        // message says which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
