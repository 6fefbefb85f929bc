/*
 * View binding for a list item layout. inflate builds the view tree from ResourceIds2.listItem,
 * and bind finds the title text and an included layout, which it wraps in its own
 * DualImageLabelBinding. A missing view throws at once, naming the first id not found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ids.ResourceIds;
import app.ids.ResourceIds2;
import androidx.viewbinding.ViewBinding;

public final class ListItemBinding4 implements ViewBinding {
    private final LinearLayout rootView;

    public final DualImageLabelBinding includedView;

    public final TextView titleText;

    private ListItemBinding4(LinearLayout rootView, DualImageLabelBinding includedView, TextView titleText) {
        this.rootView = rootView;
        this.includedView = includedView;
        this.titleText = titleText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ListItemBinding4 inflate(LayoutInflater inflater) {
        // Without a parent, the root gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    public static ListItemBinding4 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching lets the parent supply layout params; the
        // view is then added explicitly, so attachToParent true with a null parent throws.
        View root = inflater.inflate(ResourceIds2.listItem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ListItemBinding4 bind(View rootView) {
        int id;
        // id always holds the last id looked up, so breaking out of this block reports exactly the
        // missing view.
        missingId: {
            id = ResourceIds.includedLayout;
            View includedView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (includedView == null) {
                break missingId;
            }
            DualImageLabelBinding binding_includedView = DualImageLabelBinding.bind(includedView);

            id = ResourceIds.titleText;
            TextView titleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // rootView must be a LinearLayout; any other type fails this cast.
            return new ListItemBinding4((LinearLayout) rootView, binding_includedView, titleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
