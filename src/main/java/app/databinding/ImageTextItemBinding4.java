/*
 * Wraps a layout whose root is a LinearLayout with one image and one text view, giving typed
 * access to both. inflate creates the view tree and hands it to bind. bind looks each child up by
 * id and throws if one is absent, so any instance it returns has non-null views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.ResourceIds;
import app.ids.ResourceIds2;

public final class ImageTextItemBinding4 implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView textView;

    private ImageTextItemBinding4(@NonNull LinearLayout rootView, @NonNull ImageView imageView,
                                  @NonNull TextView textView) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImageTextItemBinding4 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImageTextItemBinding4 inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater take layout parameters from the parent
        // without attaching; attaching happens below. parent must be non-null when attachToParent
        // is true.
        View root = inflater.inflate(ResourceIds2.resIdYb, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageTextItemBinding4 bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so a break out of this block leaves the missing view's id
        // in it for the error message. For example, if the image is found but the text is not, id
        // holds ResourceIds.resIdPg.
        missingId: {
            id = ResourceIds.resIdLowerG6;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = ResourceIds.resIdPg;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            // The cast requires the root to be a LinearLayout; any other root type raises a
            // ClassCastException.
            return new ImageTextItemBinding4((LinearLayout) rootView, imageView, textView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
