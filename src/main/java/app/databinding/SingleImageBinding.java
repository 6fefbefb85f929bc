/*
 * Binds the single_image layout: a ConstraintLayout root with one required ImageView under the
 * image id. inflate creates the tree, optionally attaches it to a parent, and calls bind. bind
 * throws an exception naming the id when the image is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.LayoutIds;
import app.ids.ResourceIds;

public final class SingleImageBinding implements ViewBinding {

    private final ConstraintLayout rootLayout;

    public final ImageView iv;

    private SingleImageBinding(ConstraintLayout rootView, ImageView iv) {
        this.rootLayout = rootView;
        this.iv = iv;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    public static SingleImageBinding inflate(LayoutInflater inflater) {
        // Inflates without a parent, so the caller must place getRoot() itself.
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null; otherwise it only supplies layout
     * params.
     */
    public static SingleImageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.single_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    public static SingleImageBinding bind(View rootView) {
        // A missing required child view breaks out with its id and is reported by resource name.
        int id;
        missingId: {
            id = ResourceIds.image;
            ImageView iv = ViewBindings.findChildViewById(rootView, id);
            if (iv == null) {
                break missingId;
            }

            // The root cast runs only after the image is found, so a non-ConstraintLayout root
            // fails here with ClassCastException.
            return new SingleImageBinding((ConstraintLayout) rootView, iv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
