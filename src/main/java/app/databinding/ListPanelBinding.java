/*
 * View binding for the list panel layout, whose root must be a LinearLayout. bind looks up the
 * included bar, the icon and the RecyclerView by id under the given view. It throws a
 * NullPointerException naming the first missing resource, and wraps the included bar in its own
 * DualImageLabelBinding. Both inflate overloads build the view from LayoutIds.list_panel and end
 * in bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.LayoutIds;
import app.ids.ResourceIds;

public final class ListPanelBinding implements ViewBinding {

    public final DualImageLabelBinding includeBar;
    public final ImageView ivPanel;
    public final RecyclerView recyclerView;
    /**
     * This is the same object as rootView, because bind passes the root view for both.
     */
    public final LinearLayout listContainer;
    private final LinearLayout rootView;

    private ListPanelBinding(
            final LinearLayout rootView, final DualImageLabelBinding includeBar, final ImageView ivPanel, final RecyclerView recyclerView, final LinearLayout listContainer) {
        this.rootView = rootView;
        this.includeBar = includeBar;
        this.ivPanel = ivPanel;
        this.recyclerView = recyclerView;
        this.listContainer = listContainer;
    }

    public static ListPanelBinding bind(final View view) {
        final View include_bar = ViewBindings.findChildViewById(view, ResourceIds.include_bar);
        if (include_bar == null) {
            final int id = ResourceIds.include_bar;
            // getResourceName turns the numeric id into its resource name for the message.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        // The included layout's root is handed to DualImageLabelBinding.bind, which resolves that
        // layout's own children.
        final DualImageLabelBinding binding = DualImageLabelBinding.bind(include_bar);
        final ImageView icon_view = ViewBindings.findChildViewById(view, ResourceIds.icon_view);
        if (icon_view == null) {
            final int id = ResourceIds.icon_view;
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        final RecyclerView recycler_view = ViewBindings.findChildViewById(view, ResourceIds.recycler_view);
        if (recycler_view == null) {
            final int id = ResourceIds.recycler_view;
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        // The cast throws ClassCastException if the layout's root is not a LinearLayout.
        final LinearLayout listContainer = (LinearLayout) view;
        return new ListPanelBinding((LinearLayout) view, binding, icon_view, recycler_view, listContainer);
    }

    public static ListPanelBinding inflate(final LayoutInflater layoutInflater) {
        // With no parent and no attaching, the caller adds the root view itself.
        return inflate(layoutInflater, null, false);
    }

    public static ListPanelBinding inflate(
            final LayoutInflater layoutInflater, final ViewGroup parent,
            final boolean attachToParent) {
        // The parent supplies layout parameters, but the view is not attached here. Attaching
        // happens on the next line only when asked, so attachToParent true with a null parent
        // throws a NullPointerException.
        final View view = layoutInflater.inflate(LayoutIds.list_panel, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
