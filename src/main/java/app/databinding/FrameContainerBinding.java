/*
 * Binds the frame_container layout: a LinearLayout root holding an included header, wrapped in
 * DualImageLabelBinding, and a FrameLayout found under the container id. inflate builds the tree,
 * optionally attaches it, and calls bind. bind requires both children and throws naming the first
 * id it cannot find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.LayoutIds;
import app.ids.ResourceIds;

public final class FrameContainerBinding implements ViewBinding {

    private final LinearLayout root;

    public final DualImageLabelBinding header;

    public final FrameLayout contentFrame;

    private FrameContainerBinding(LinearLayout rootView, DualImageLabelBinding header, FrameLayout contentFrame) {
        this.root = rootView;
        this.header = header;
        this.contentFrame = contentFrame;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static FrameContainerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null; otherwise the inflater uses parent
     * only to create layout params.
     */
    public static FrameContainerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.frame_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    /**
     * rootView is cast to LinearLayout only after both lookups succeed, so a wrong root type fails
     * with ClassCastException at construction.
     */
    public static FrameContainerBinding bind(View rootView) {
        // A missing required child view breaks out with its id and is reported by resource name.
        int id;
        missingId: {
            id = ResourceIds.header;
            View header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            // The header binding is built before the container id is checked.
            DualImageLabelBinding binding_header = DualImageLabelBinding.bind(header);

            id = ResourceIds.container;
            FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
            if (contentFrame == null) {
                break missingId;
            }

            return new FrameContainerBinding((LinearLayout) rootView, binding_header, contentFrame);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
