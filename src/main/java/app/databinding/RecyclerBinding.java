/*
 * Binds the simple_list layout with plain view binding, holding a RecyclerView, a title TextView
 * and the included toolbar's binding, fixed once bind succeeds. inflate inflates the layout and
 * passes the root to bind. bind checks toolbar, recycler_view and title_text in that order and
 * stops at the first one not found, naming it in a NullPointerException. The root must be a
 * LinearLayout for the final cast to succeed.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class RecyclerBinding implements ViewBinding {
    /**
     * The inflated root itself, returned by getRoot; it is not looked up by id.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView titleText;

    /**
     * Built by DualImageLabelBinding.bind from the view with id toolbar.
     */
    @NonNull
    public final DualImageLabelBinding toolbar;

    /**
     * Stores the references without checks; bind, its only caller, has already verified each one.
     */
    private RecyclerBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView,
            @NonNull TextView titleText, @NonNull DualImageLabelBinding toolbar) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no container layout params and is left unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecyclerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false returns the layout's own root for bind; the parent still supplies
        // layout params, and attaching happens below.
        View root = inflater.inflate(R.layout.simple_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerBinding bind(@NonNull View rootView) {
        // Leaving the block means a required view was not found; id then names it.
        int id;
        missingId: {
            id = R.id.toolbar;
            // findChildViewById searches the root's descendants, not the root itself.
            View _toolbar = ViewBindings.findChildViewById(rootView, id);
            if (_toolbar == null) {
                break missingId;
            }
            // The toolbar's children are bound by DualImageLabelBinding, not checked here.
            DualImageLabelBinding toolbar = DualImageLabelBinding.bind(_toolbar);

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a LinearLayout; any other type throws
            // ClassCastException.
            return new RecyclerBinding((LinearLayout) rootView, recyclerView, titleText, toolbar);
        }
        // id still holds the id whose lookup failed; getResourceName gives it as
        // package:type/name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
