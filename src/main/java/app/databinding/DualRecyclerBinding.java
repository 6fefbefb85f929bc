/*
 * Wraps one inflated layout so callers reach its two RecyclerViews, the included toolbar binding
 * and the root without repeated lookups. Either inflate path creates the view and hands it to
 * bind(), which resolves every child once and builds a holder whose fields are final; bind() can
 * also be called directly on a view inflated elsewhere.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.ResourceIds;
import app.ids.ResourceIds2;

public final class DualRecyclerBinding implements androidx.viewbinding.ViewBinding {
    private final ConstraintLayout root;
    public final DualImageLabelBinding includedBinding;
    public final ConstraintLayout layout;
    public final RecyclerView firstList;
    public final RecyclerView secondList;

    private DualRecyclerBinding(ConstraintLayout root, DualImageLabelBinding includedBinding, ConstraintLayout layout, RecyclerView firstList, RecyclerView secondList) {
        this.root = root;
        this.includedBinding = includedBinding;
        this.layout = layout;
        this.firstList = firstList;
        this.secondList = secondList;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static DualRecyclerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is always told not to attach, and the view is added afterwards, so attach=true
     * needs a non-null parent; the one-argument overload passes null and false.
     */
    public static DualRecyclerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View root = inflater.inflate(ResourceIds2.dual_recycler, parent, false);
        if (attach) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Children are looked up in a fixed order, toolbar, first_list, second_list; id keeps the last
     * id tried, so the exception names the first one missing.
     */
    public static DualRecyclerBinding bind(View view) {
        int id;
        View includedBinding_ = androidx.viewbinding.ViewBindings.findChildViewById(view, id = ResourceIds.toolbar);
        if (includedBinding_ != null) {
            DualImageLabelBinding binding = DualImageLabelBinding.bind(includedBinding_);
            ConstraintLayout layout = (ConstraintLayout) view;
            RecyclerView firstList = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(view, id = ResourceIds.first_list);
            if (firstList != null) {
                RecyclerView secondList = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(view, id = ResourceIds.second_list);
                if (secondList != null) {
                    // The root is passed twice, as root and as layout, so both fields refer to the
                    // same ConstraintLayout.
                    return new DualRecyclerBinding(layout, binding, layout, firstList, secondList);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
