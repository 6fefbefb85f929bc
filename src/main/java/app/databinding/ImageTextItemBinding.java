/*
 * View binding for an item layout with an icon and a text. inflate builds the item, and bind looks
 * up both children by id and throws if either one is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ids.ResourceIds;
import app.ids.ResourceIds2;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImageTextItemBinding implements ViewBinding {
    public final ImageView icon;
    public final TextView text;
    private final LinearLayout root;

    private ImageTextItemBinding(LinearLayout root, ImageView icon, TextView text) {
        this.root = root;
        this.icon = icon;
        this.text = text;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ImageTextItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached and then added by hand, so the binding wraps the item
        // root rather than the parent. When attachToParent is true, parent must be non-null.
        View view = inflater.inflate(ResourceIds2.imageTextItem, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    public static ImageTextItemBinding bind(View view) {
        // id always holds the id of the last lookup, so the exception names whichever child is
        // missing. The root must be a LinearLayout, or the cast fails.
        int id = ResourceIds.itemIcon;
        ImageView icon = (ImageView) ViewBindings.findChildViewById(view, id);
        if (icon != null) {
            id = ResourceIds.itemText;
            TextView text = (TextView) ViewBindings.findChildViewById(view, id);
            if (text != null) {
                return new ImageTextItemBinding((LinearLayout) view, icon, text);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
