/*
 * Binds a device list item whose ConstraintLayout root must contain an icon ImageView and a title
 * TextView; bind looks them up in that order and throws a NullPointerException naming the first
 * missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import app.ids.LayoutIds;
import app.ids.ResourceIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemDeviceBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final ImageView iconView;
    public final TextView titleView;

    private ItemDeviceBinding(ConstraintLayout rootView, ImageView iconView, TextView titleView) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.titleView = titleView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ItemDeviceBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemDeviceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only supplies layout params here; attaching is done by addView,
        // so the binding is built from the item root either way.
        View root = inflater.inflate(LayoutIds.itemDevice, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemDeviceBinding bind(View rootView) {
        int id;
        missingId:
        {
            // The icon is checked first, so an item missing both views reports the icon id.
            id = ResourceIds.itemDeviceIcon;
            ImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = ResourceIds.itemDeviceTitle;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout fails this cast after both lookups succeed.
            return new ItemDeviceBinding((ConstraintLayout) rootView, iconView, titleView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
