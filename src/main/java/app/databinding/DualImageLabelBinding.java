/*
 * Wraps an already inflated layout whose root is a ConstraintLayout and which holds two images and
 * two text labels. bind looks up the four child views by resource ID and stops at the first one it
 * cannot find. When all four are found, it hands them to the private constructor, which also fills
 * the alias fields so callers can reach one view under several names. getRoot returns the same
 * root view that was passed to bind.
 */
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

    /**
     * Set once from the view given to bind; getRoot hands it back to satisfy ViewBinding.
     */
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

    // The screens that include this title bar read its views under their own names as well: the
    // leading image as the back button, the first label as the title, the second image as the
    // bar's right-hand button. Each name holds the same view as the field above it.
    @NonNull
    public final ImageView backButton;

    @NonNull
    public final ImageView btnBack;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final ImageView btnClose;

    @NonNull
    public final ImageView firstGroup;

    @NonNull
    public final ImageView container;

    @NonNull
    public final AppCompatTextView title;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatTextView titleView;

    @NonNull
    public final AppCompatTextView headerTitle;

    @NonNull
    public final AppCompatTextView firstLabel;
    @NonNull
    public final AppCompatTextView nameText;

    @NonNull
    public final ImageView rightButton;

    @NonNull
    public final ImageView settingButton;

    @NonNull
    public final ImageView guideButton;

    @NonNull
    public final ImageView actionButton;

    @NonNull
    public final ImageView confirmButton;

    /**
     * Only bind calls this, after all four lookups have succeeded, so every field, aliases
     * included, is non-null once construction finishes.
     */
    private DualImageLabelBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView ivLeading,
            @NonNull ImageView secondImage, @NonNull AppCompatTextView tvTitle,
            @NonNull AppCompatTextView secondLabel) {
        this.rootLayout = rootLayout;
        this.ivLeading = ivLeading;
        this.secondImage = secondImage;
        this.tvTitle = tvTitle;
        this.secondLabel = secondLabel;
        this.backButton = ivLeading;
        this.btnBack = ivLeading;
        this.ivBack = ivLeading;
        this.closeButton = ivLeading;
        this.btnClose = ivLeading;
        this.firstGroup = ivLeading;
        this.container = ivLeading;
        this.title = tvTitle;
        this.titleText = tvTitle;
        this.titleView = tvTitle;
        this.headerTitle = tvTitle;
        this.firstLabel = tvTitle;
        this.nameText = tvTitle;
        this.rightButton = secondImage;
        this.settingButton = secondImage;
        this.guideButton = secondImage;
        this.actionButton = secondImage;
        this.confirmButton = secondImage;
    }

    @NonNull
    public static DualImageLabelBinding bind(@NonNull View view) {
        // Holds the ID of the lookup in progress, so that when a lookup comes back null the
        // exception below names exactly that view; for example, if first_image is found but
        // second_image is not, the message names second_image.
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

                        // The root itself is cast, so a layout whose root is not a
                        // ConstraintLayout fails here with a ClassCastException rather than with
                        // the missing-view error.
                        return new DualImageLabelBinding((ConstraintLayout) view, ivLeading, secondImage, tvTitle,
                                secondLabel);
                    }
                }
            }
        }

        // Reached only when some lookup returned null; the chain stops at the first miss, so later
        // views are never looked up, and the name in the message comes from getResourceName on the
        // failing ID.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(resourceId)));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

}
