/*
 * Holds typed references to a FrameLayout root, its ImageView and its RecyclerView, built either
 * by inflating the layout or by binding an existing view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.ids.ResourceIds;
import app.ids.ResourceIds2;

public final class FrameRecyclerBinding implements androidx.viewbinding.ViewBinding {
    private final FrameLayout root;
    public final ImageView imageView;
    public final RecyclerView recyclerView;

    private FrameRecyclerBinding(FrameLayout root, ImageView imageView, RecyclerView recyclerView) {
        this.root = root;
        this.imageView = imageView;
        this.recyclerView = recyclerView;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static FrameRecyclerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attach=false and adds the view to parent only when attach is true, so that
     * case requires a non-null parent.
     */
    public static FrameRecyclerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View root = inflater.inflate(ResourceIds2.frame_recycler, parent, false);
        if (attach) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks image_view before recycler_view; if a lookup returns null, id still holds that view's
     * id and the thrown message names it. A root that is not a FrameLayout fails the cast in the
     * constructor call.
     */
    public static FrameRecyclerBinding bind(View view) {
        int id;
        ImageView imageView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id = ResourceIds.image_view);
        if (imageView != null) {
            RecyclerView recyclerView = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(view, id = ResourceIds.recycler_view);
            if (recyclerView != null) {
                return new FrameRecyclerBinding((FrameLayout) view, imageView, recyclerView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
