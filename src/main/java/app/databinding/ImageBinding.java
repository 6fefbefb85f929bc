/*
 * View binding for a layout that is a single ImageView: bind casts the root view and stores it as
 * both the root and the public imageView field.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

public final class ImageBinding implements ViewBinding {
    public final ImageView imageView;
    private final ImageView rootImage;

    private ImageBinding(ImageView imageView2, ImageView imageView3) {
        this.rootImage = imageView2;
        this.imageView = imageView3;
    }

    public static ImageBinding bind(View view) {
        if (view != null) {
            // A root that is not an ImageView fails here with a ClassCastException.
            ImageView imageView = (ImageView) view;
            return new ImageBinding(imageView, imageView);
        }
        throw new NullPointerException("rootView");
    }

    @Override
    public ImageView getRoot() {
        return this.rootImage;
    }
}
