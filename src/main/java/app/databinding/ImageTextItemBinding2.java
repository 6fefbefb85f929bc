/*
 * Binds an image-and-text row by finding its image and text children by id under a
 * ConstraintLayout root. bind either returns a binding that holds both views or throws, naming the
 * resource of the first view it could not find.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ids.ResourceIds;

public final class ImageTextItemBinding2 implements androidx.viewbinding.ViewBinding {
    private final ConstraintLayout rootView;

    public final ImageView imageView;

    public final TextView textView;

    private ImageTextItemBinding2(ConstraintLayout rootView, ImageView imageView, TextView textView) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.textView = textView;
    }

    public static ImageTextItemBinding2 bind(View rootView) {
        // Holds the id looked up last, so after a break it names the view that was not found.
        int id;
        missingId:
        {
            id = ResourceIds.itemImage;
            // The image is checked first, so if both views are absent only itemImage is reported.
            ImageView imageView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = ResourceIds.itemText;
            TextView textView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            // The root is cast without a check, so a root that isn't a ConstraintLayout throws
            // ClassCastException here.
            return new ImageTextItemBinding2((ConstraintLayout) rootView, imageView, textView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
