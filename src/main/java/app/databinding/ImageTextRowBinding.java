/*
 * Provides view binding for a row layout whose ConstraintLayout root holds two images, a content
 * container and four text views. inflate creates the layout from its resource and hands the root
 * to bind. bind looks up each required child by id and throws as soon as one is missing. The
 * constructor is private, so bind is the only way an instance is made, and the result simply
 * exposes the found views.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ids.LayoutIds;
import app.ids.ResourceIds;

public final class ImageTextRowBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView imageFirst;
    @NonNull
    public final ImageView ivExpand;
    @NonNull
    public final LinearLayout layoutContent;
    @NonNull
    public final TextView textTitle;
    @NonNull
    public final TextView textSubtitle;
    @NonNull
    public final TextView textDetail;
    @NonNull
    public final TextView tvPickupType;

    private ImageTextRowBinding(
            @NonNull final ConstraintLayout rootView,
            @NonNull final ImageView imageFirst,
            @NonNull final ImageView ivExpand,
            @NonNull final LinearLayout layoutContent,
            @NonNull final TextView textTitle,
            @NonNull final TextView textSubtitle,
            @NonNull final TextView textDetail,
            @NonNull final TextView tvPickupType) {
        this.rootView = rootView;
        this.imageFirst = imageFirst;
        this.ivExpand = ivExpand;
        this.layoutContent = layoutContent;
        this.textTitle = textTitle;
        this.textSubtitle = textSubtitle;
        this.textDetail = textDetail;
        this.tvPickupType = tvPickupType;
    }

    /**
     * Looks up the seven children in field order and throws a NullPointerException for the first
     * missing id. findChildViewById searches only the children of rootView, not rootView itself,
     * and returns null if rootView is not a ViewGroup. The final cast needs rootView to be a
     * ConstraintLayout; otherwise a ClassCastException follows even after every lookup has passed.
     */
    @NonNull
    public static ImageTextRowBinding bind(@NonNull final View rootView) {
        final int resourceIdLowerM0 = ResourceIds.m0;
        // findChildViewById is generic, so the cast to ImageView happens at this assignment. A
        // view with this id but of another type fails here with ClassCastException.
        final ImageView imageFirst = ViewBindings.findChildViewById(rootView, resourceIdLowerM0);
        if (imageFirst == null) {
            // The message joins a fixed prefix with the full resource name in the
            // package:type/entry form that getResourceName returns, so the missing view can be
            // identified.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(resourceIdLowerM0)));
        }
        final int resourceIdR6 = ResourceIds.r6;
        final ImageView ivExpand = ViewBindings.findChildViewById(rootView, resourceIdR6);
        if (ivExpand == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(resourceIdR6)));
        }
        final int resourceIdYc = ResourceIds.yc;
        final LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, resourceIdYc);
        if (layoutContent == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(resourceIdYc)));
        }
        final int resourceIdFh = ResourceIds.fh;
        final TextView textTitle = ViewBindings.findChildViewById(rootView, resourceIdFh);
        if (textTitle == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(resourceIdFh)));
        }
        final int resourceIdKi = ResourceIds.Ki;
        final TextView textSubtitle = ViewBindings.findChildViewById(rootView, resourceIdKi);
        if (textSubtitle == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(resourceIdKi)));
        }
        final int resourceIdLi = ResourceIds.Li;
        final TextView textDetail = ViewBindings.findChildViewById(rootView, resourceIdLi);
        if (textDetail == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(resourceIdLi)));
        }
        final int resourceIdMi = ResourceIds.Mi;
        final TextView tvPickupType = ViewBindings.findChildViewById(rootView, resourceIdMi);
        if (tvPickupType == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(resourceIdMi)));
        }
        return new ImageTextRowBinding((ConstraintLayout) rootView, imageFirst, ivExpand, layoutContent, textTitle, textSubtitle, textDetail, tvPickupType);
    }

    @NonNull
    public static ImageTextRowBinding inflate(@NonNull final LayoutInflater inflater) {
        // Inflates with no parent and no attachment. The root's layout attributes then have no
        // container to resolve against.
        return ImageTextRowBinding.inflate(inflater, null, false);
    }

    @NonNull
    public static ImageTextRowBinding inflate(
            @NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent,
            final boolean attachToParent) {
        // Always inflates with attachToRoot false and attaches by hand afterwards. That way
        // inflate returns the layout root rather than the parent, and the root is what bind needs.
        final View root = inflater.inflate(LayoutIds.n3, parent, false);
        // When attachToParent is true, parent must be non-null or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return ImageTextRowBinding.bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

}
