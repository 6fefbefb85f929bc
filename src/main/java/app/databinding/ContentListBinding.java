/*
 * Holds direct references to the views of the content-list layout, built either by inflating that
 * layout or from a view that already exists. Both inflate overloads inflate
 * ResourceIds2.layoutContentList without attaching it, may add it to the parent, and then pass it
 * to bind. bind looks up each required child and throws when one is absent. getRoot returns the
 * same ConstraintLayout that container holds.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.ResourceIds;
import app.ids.ResourceIds2;

public final class ContentListBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final DualImageLabelBinding header;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final TextView titleText;

    private ContentListBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView recyclerView, @NonNull DualImageLabelBinding header,
            @NonNull ImageView imageView, @NonNull ConstraintLayout container, @NonNull NestedScrollView scrollView,
            @NonNull TextView titleText) {
        this.root = rootView;
        this.recyclerView = recyclerView;
        this.header = header;
        this.imageView = imageView;
        this.container = container;
        this.scrollView = scrollView;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }

    /**
     * Looks up the required children in a fixed order, and each lookup runs only if the one before
     * it succeeded. id is reused for every lookup, so at the first null it still names the view
     * that failed. For example, if the recycler view is found but the header is not, id holds
     * ResourceIds.header and the exception names that resource. rootView must be a
     * ConstraintLayout, because it is cast to one and used as both root and container.
     */
    @NonNull
    public static ContentListBinding bind(@NonNull View rootView) {
        int id = ResourceIds.recyclerView;
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
        if (recyclerView != null) {
            id = ResourceIds.header;
            View headerView = ViewBindings.findChildViewById(rootView, id);
            if (headerView != null) {
                DualImageLabelBinding header = DualImageLabelBinding.bind(headerView);
                id = ResourceIds.imageView;
                ImageView imageView = ViewBindings.findChildViewById(rootView, id);
                if (imageView != null) {
                    ConstraintLayout container = (ConstraintLayout) rootView;
                    id = ResourceIds.scrollView;
                    NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
                    if (scrollView != null) {
                        id = ResourceIds.titleText;
                        TextView titleText = ViewBindings.findChildViewById(rootView, id);
                        if (titleText != null) {
                            return new ContentListBinding((ConstraintLayout) rootView, recyclerView, header, imageView, container, scrollView,
                                    titleText);
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns that lookup's id into a
        // readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ContentListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContentListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated unattached and is added with addView only when
        // attachToParent is true, so a parent must be given in that case. bind runs afterwards
        // either way.
        View root = inflater.inflate(ResourceIds2.layoutContentList, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
