/*
 * Holds direct references to the views of the multi-tap layout. inflate builds the view tree, and
 * bind looks up three required children, failing with the name of the first missing id. The root
 * LinearLayout is exposed both through getRoot and as container.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.ResourceIds;
import app.ids.ResourceIds2;

import com.quavorio.widget.MultiTapPointImageView;

public final class MultiTapBinding implements ViewBinding {
    private final LinearLayout root;
    /**
     * Wraps the included dual-image-label layout, which is bound through its own binding class.
     */
    public final DualImageLabelBinding checkingIncluded;
    public final MultiTapPointImageView mtpivPanel;
    public final RecyclerView recyclerView;
    public final LinearLayout container;

    private MultiTapBinding(LinearLayout root, DualImageLabelBinding checkingIncluded, MultiTapPointImageView
            mtpivPanel, RecyclerView recyclerView, LinearLayout container) {
        this.root = root;
        this.checkingIncluded = checkingIncluded;
        this.mtpivPanel = mtpivPanel;
        this.recyclerView = recyclerView;
        this.container = container;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static MultiTapBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MultiTapBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean
            attachToParent) {
        // The view is inflated detached and added by hand, so attachToParent set to true with a
        // null parent fails in addView.
        View root = inflater.inflate(ResourceIds2.layout_multi_tap, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a LinearLayout, because it is cast for both root and container.
     */
    public static MultiTapBinding bind(View rootView) {
        int id;
        // id always holds the last id looked up, so leaving this block reports the view that was
        // not found.
        missingId:
        {
            id = ResourceIds.dual_image_label;
            View checkingIncluded = ViewBindings.findChildViewById(rootView, id);
            if (checkingIncluded != null) {
                DualImageLabelBinding binding_checkingIncluded = DualImageLabelBinding.
                        bind(checkingIncluded);
                id = ResourceIds.multi_tap_view;
                MultiTapPointImageView mtpivPanel = ViewBindings.findChildViewById(rootView, id);
                if (mtpivPanel != null) {
                    id = ResourceIds.recycler_view;
                    RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                    if (recyclerView != null) {
                        LinearLayout container = (LinearLayout) rootView;
                        return new MultiTapBinding((LinearLayout) rootView, binding_checkingIncluded,
                                mtpivPanel, recyclerView, container);
                    }
                }
                // Reached when the multi-tap view or the recycler view is missing; a missing
                // include skips past the if and also leaves the block.
                break missingId;
            }
        }
        // Turns the failing id into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
