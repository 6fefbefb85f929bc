/*
 * Holds the main layout's root and eight child views as final fields, so callers get typed access
 * without their own lookups. inflate builds the view tree and passes it to bind. bind finds each
 * required child by ID in a fixed order and wraps included sub-layouts in their own binding
 * classes. If a child is absent, bind throws a NullPointerException naming the first missing ID.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.R;

public final class MainLayoutBinding implements androidx.viewbinding.ViewBinding {

    private final ConstraintLayout rootView;
    /**
     * The header, four item cards and two text cards are nested bindings over included
     * sub-layouts; llUsage is a plain LinearLayout.
     */
    public final DualImageLabelBinding headerBinding;
    public final LinearLayout llUsage;
    public final ItemCardBinding firstItemBinding;
    public final ItemCardBinding secondItemBinding;
    public final ItemCardBinding thirdItemBinding;
    public final TwoTextViewBinding firstCardBinding;
    public final ItemCardBinding fourthItemBinding;
    public final TwoTextViewBinding secondCardBinding;

    private MainLayoutBinding(ConstraintLayout rootView,
                            DualImageLabelBinding headerBinding,
                            LinearLayout llUsage,
                            ItemCardBinding firstItemBinding,
                            ItemCardBinding secondItemBinding,
                            ItemCardBinding thirdItemBinding,
                            TwoTextViewBinding firstCardBinding,
                            ItemCardBinding fourthItemBinding,
                            TwoTextViewBinding secondCardBinding) {
        this.rootView = rootView;
        this.headerBinding = headerBinding;
        this.llUsage = llUsage;
        this.firstItemBinding = firstItemBinding;
        this.secondItemBinding = secondItemBinding;
        this.thirdItemBinding = thirdItemBinding;
        this.firstCardBinding = firstCardBinding;
        this.fourthItemBinding = fourthItemBinding;
        this.secondCardBinding = secondCardBinding;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static MainLayoutBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent, so the returned root is detached.
        return inflate(inflater, null, false);
    }

    public static MainLayoutBinding inflate(LayoutInflater inflater,
                                          ViewGroup parent,
                                          boolean attachToParent) {
        // The inflater never attaches the tree; addView does that afterwards, so bind receives the
        // inflated root and not the parent. Passing true with a null parent throws at addView.
        View root = inflater.inflate(R.layout.main_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MainLayoutBinding bind(View rootView) {
        // id is overwritten before every lookup, so after a break it holds the ID of the view that
        // was missing.
        int id;
        // Any missing view breaks out of this labeled block to the single error path below; only
        // the path where every view is found returns from inside.
        missingId: {
            id = R.id.header;
            View headerBinding = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (headerBinding == null) {
                break missingId;
            }
            // DualImageLabelBinding.bind runs its own lookups inside the header view and can fail
            // on its own IDs.
            DualImageLabelBinding BindheaderBinding = DualImageLabelBinding.bind(headerBinding);

            id = R.id.content_layout;
            // The field llUsage is filled from the view with ID content_layout.
            LinearLayout llUsage = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (llUsage == null) {
                break missingId;
            }

            id = R.id.first_item;
            View firstItemBinding = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (firstItemBinding == null) {
                break missingId;
            }
            ItemCardBinding BindfirstItemBinding = ItemCardBinding.bind(firstItemBinding);

            id = R.id.second_item;
            View secondItemBinding = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (secondItemBinding == null) {
                break missingId;
            }
            ItemCardBinding BindsecondItemBinding = ItemCardBinding.bind(secondItemBinding);

            id = R.id.third_item;
            View thirdItemBinding = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (thirdItemBinding == null) {
                break missingId;
            }
            ItemCardBinding BindthirdItemBinding = ItemCardBinding.bind(thirdItemBinding);

            id = R.id.first_card;
            View firstCardBinding = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (firstCardBinding == null) {
                break missingId;
            }
            TwoTextViewBinding BindfirstCardBinding = TwoTextViewBinding.bind(firstCardBinding);

            id = R.id.fourth_item;
            View fourthItemBinding = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (fourthItemBinding == null) {
                break missingId;
            }
            ItemCardBinding BindfourthItemBinding = ItemCardBinding.bind(fourthItemBinding);

            id = R.id.second_card;
            View secondCardBinding = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (secondCardBinding == null) {
                break missingId;
            }
            TwoTextViewBinding BindsecondCardBinding = TwoTextViewBinding.bind(secondCardBinding);

            // The root is cast to ConstraintLayout only here, so a root of another type throws
            // ClassCastException after all the lookups have passed.
            return new MainLayoutBinding((ConstraintLayout) rootView, BindheaderBinding, llUsage,
                    BindfirstItemBinding, BindsecondItemBinding, BindthirdItemBinding,
                    BindfirstCardBinding, BindfourthItemBinding, BindsecondCardBinding);
        }
        // Converts the numeric ID into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
