package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


/** View binding for a layout with two images and two labels. */
public final class DualImageLabelBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView ivLeading;

    @NonNull
    public final ImageView secondImage;

    @NonNull
    public final AppCompatTextView tvTitle;

    @NonNull
    public final AppCompatTextView secondLabel;

    private DualImageLabelBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView ivLeading,
            @NonNull ImageView secondImage, @NonNull AppCompatTextView tvTitle,
            @NonNull AppCompatTextView secondLabel) {
        this.rootLayout = rootLayout;
        this.ivLeading = ivLeading;
        this.secondImage = secondImage;
        this.tvTitle = tvTitle;
        this.secondLabel = secondLabel;
    }

    @NonNull
    public static DualImageLabelBinding bind(@NonNull View view) {
        int resourceId;
        resourceId = app.ids.ResourceIds.first_image;
        ImageView ivLeading = ViewBindings.findChildViewById(view, resourceId);
        if (ivLeading != null) {
            resourceId = app.ids.ResourceIds.second_image;
            ImageView secondImage = ViewBindings.findChildViewById(view, resourceId);
            if (secondImage != null) {
                resourceId = app.ids.ResourceIds.first_label;
                AppCompatTextView tvTitle = ViewBindings.findChildViewById(view, resourceId);
                if (tvTitle != null) {
                    resourceId = app.ids.ResourceIds.second_label;
                    AppCompatTextView secondLabel = ViewBindings.findChildViewById(view, resourceId);
                    if (secondLabel != null) {

                        // The root view must itself be a ConstraintLayout; any other type fails
                        // this cast with a ClassCastException.
                        return new DualImageLabelBinding((ConstraintLayout) view, ivLeading, secondImage, tvTitle,
                                secondLabel);
                    }
                }
            }
        }

        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(resourceId)));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

}
