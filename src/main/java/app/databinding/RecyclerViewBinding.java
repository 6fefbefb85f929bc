/*
 * Plain view binding, with no data binding, for a LinearLayout that contains an included label
 * layout and a RecyclerView. The inflate methods inflate the layout and then call bind. bind looks
 * up each required child by id and throws if any is absent, so a returned instance always has all
 * three references set.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerViewBinding implements androidx.viewbinding.ViewBinding {

    /**
     * The root must be a LinearLayout, because bind casts the view it is given.
     */
    @androidx.annotation.NonNull
    private final android.widget.LinearLayout rootView;
    // views
    @androidx.annotation.NonNull
    public final app.databinding.DualImageLabelBinding includedLayout;
    /**
     * The included layout is wrapped in its own binding by calling DualImageLabelBinding.bind on
     * the included root.
     */
    @androidx.annotation.NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    private RecyclerViewBinding(@androidx.annotation.NonNull android.widget.LinearLayout rootView
        , app.databinding.DualImageLabelBinding includedLayout
        , androidx.recyclerview.widget.RecyclerView recyclerView
        ) {
        this.rootView = rootView;
        this.includedLayout = includedLayout;
        this.recyclerView = recyclerView;
    }

    @Override
    @androidx.annotation.NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }
    /**
     * Equal to inflating with no parent and without attaching.
     */
    @androidx.annotation.NonNull
    public static RecyclerViewBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    @androidx.annotation.NonNull
    public static RecyclerViewBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
        // The view is always inflated with attach set to false and added by hand below.
        // attachToParent therefore requires a non-null parent.
        android.view.View root = inflater.inflate(app.ids.ResourceIds2.recyclerViewLayout,
                parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    @androidx.annotation.NonNull
    public static RecyclerViewBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
        // id holds the id currently being looked up, so the code after the block can report which
        // one was missing.
        int id;
        // The labelled block lets any failed lookup break to one shared error path instead of
        // repeating the throw.
        missingId: {
            View includedLayout;
            id = app.ids.ResourceIds.includedLayout;
            includedLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (includedLayout == null) {
                break missingId;
            }
            // The included root is found first, then bound, and its child lookups happen inside
            // DualImageLabelBinding.bind.
            app.databinding.DualImageLabelBinding binding_includedLayout = app.databinding.DualImageLabelBinding.bind(includedLayout);

            id = app.ids.ResourceIds.recyclerView;
            RecyclerView recyclerView = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // This is reached only when both lookups succeed. The cast to LinearLayout throws if a
            // root of another type is passed.
            return new RecyclerViewBinding((LinearLayout) rootView, binding_includedLayout, recyclerView);
        }
        // getResourceName turns the missing id into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
