/*
 * Holds direct references to the views of the item-info layout, with no data binding involved.
 * bind looks up eight child views by id, one after another, and builds the instance only if every
 * one is present; otherwise it throws, naming the first missing id. The inflate overloads inflate
 * the layout and then call bind, so both ways of creating an instance go through the same checks.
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

import app.ids.ResourceIds;
import app.ids.ResourceIds2;

public final class ItemInfoBinding implements androidx.viewbinding.ViewBinding {

    /**
     * The view passed to bind, cast to ConstraintLayout; getRoot returns it.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView mImageOne;
    @NonNull
    public final ImageView ivExpand;
    @NonNull
    public final LinearLayout mLayout;
    @NonNull
    public final TextView mTitleView;
    @NonNull
    public final TextView mSubtitleView;
    @NonNull
    public final TextView mValueView;
    @NonNull
    public final TextView mStatusView;
    @NonNull
    public final TextView tvPickupType;

    /**
     * Private, so instances come only from bind, which passes no null argument.
     */
    private ItemInfoBinding(@NonNull final ConstraintLayout rootView, @NonNull final ImageView mImageOne, @NonNull final ImageView ivExpand, @NonNull final LinearLayout mLayout, @NonNull final TextView mTitleView, @NonNull final TextView mSubtitleView, @NonNull final TextView mValueView, @NonNull final TextView mStatusView, @NonNull final TextView tvPickupType) {
        this.rootView = rootView;
        this.mImageOne = mImageOne;
        this.ivExpand = ivExpand;
        this.mLayout = mLayout;
        this.mTitleView = mTitleView;
        this.mSubtitleView = mSubtitleView;
        this.mValueView = mValueView;
        this.mStatusView = mStatusView;
        this.tvPickupType = tvPickupType;
    }

    /**
     * Lookups run in a fixed order and stop at the first null. If every child exists but the root
     * is not a ConstraintLayout, the cast in the return statement throws ClassCastException
     * instead. Ids and fields pair as follows: imageTwo becomes ivExpand and footerView becomes
     * tvPickupType.
     */
    @NonNull
    public static ItemInfoBinding bind(@NonNull final View view) {
        // id holds the last looked-up view id so the error names the missing one
        int id = ResourceIds.imageOne;
        final ImageView imageView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
            id = ResourceIds.imageTwo;
            final ImageView imageView2 = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
            if (imageView2 != null) {
                id = ResourceIds.layout;
                final LinearLayout linearLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                if (linearLayout != null) {
                    id = ResourceIds.titleView;
                    final TextView textView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                    if (textView != null) {
                        id = ResourceIds.subtitleView;
                        final TextView textView2 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                        if (textView2 != null) {
                            id = ResourceIds.valueView;
                            final TextView textView3 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                            if (textView3 != null) {
                                id = ResourceIds.statusView;
                                final TextView textView4 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                if (textView4 != null) {
                                    id = ResourceIds.footerView;
                                    final TextView textView5 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                    if (textView5 != null) {
                                        return new ItemInfoBinding((ConstraintLayout)view, imageView, imageView2, linearLayout, textView, textView2, textView3, textView4, textView5);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returned null. getResourceName turns the id into its resource
        // name for the message; if only the titleView child is absent, the message names
        // titleView.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Inflates with no parent and without attaching, so the root gets no layout parameters from a
     * parent.
     */
    @NonNull
    public static ItemInfoBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ItemInfoBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean attachToParent) {
        // Always inflates with attachToRoot false, so the call returns the layout's own root
        // rather than the parent, which is what bind needs. Attaching is done by hand below.
        final View root = layoutInflater.inflate(ResourceIds2.layoutItemInfo, viewGroup, false);
        // With attachToParent true and a null viewGroup, this line throws NullPointerException.
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
