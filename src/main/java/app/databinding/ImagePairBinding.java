/*
 * View binding for a constraint layout holding two image views. inflate builds the view tree and
 * passes it to bind. bind finds both images by id and either returns a binding or throws, naming
 * the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import ids.LayoutIds;
import app.ids.ResourceIds;
import androidx.viewbinding.ViewBinding;

public final class ImagePairBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView iv;

    @NonNull
    public final ImageView iv2;

    private ImagePairBinding(@NonNull ConstraintLayout rootView,
                             @NonNull ImageView iv, @NonNull ImageView iv2) {
        this.rootView = rootView;
        this.iv = iv;
        this.iv2 = iv2;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ImagePairBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImagePairBinding inflate(@NonNull LayoutInflater inflater
            , @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false lets the parent supply layout params only; attachToParent true needs
        // a non-null parent for the explicit add.
        View root = inflater.inflate(LayoutIds.imagePair, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImagePairBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so a break leaves it naming the missing view. The code
        // after the block runs only on that break.
        missingId:
        {
            id = ResourceIds.pairImageFirst;
            ImageView iv = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (iv == null) {
                break missingId;
            }

            id = ResourceIds.pairImageSecond;
            ImageView iv2 = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (iv2 == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout or this cast throws.
            return new ImagePairBinding((ConstraintLayout) rootView, iv, iv2);
        }
        // Resource name of the missing id, used in the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
