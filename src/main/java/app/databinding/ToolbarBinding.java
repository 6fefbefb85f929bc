/*
 * Provides a view binding for a layout whose LinearLayout root holds a header bound through
 * DualImageLabelBinding, four row LinearLayouts and four ImageViews. inflate creates the layout
 * and can attach it, then bind looks up each child by id and builds the binding only when every
 * lookup succeeds. No observers or dirty state are kept; the binding is a fixed set of final view
 * references.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.ResourceIds;
import app.ids.ResourceIds2;

public final class ToolbarBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final DualImageLabelBinding header;
    @NonNull
    public final LinearLayout firstRow;
    @NonNull
    public final LinearLayout secondRow;
    @NonNull
    public final LinearLayout thirdRow;
    @NonNull
    public final LinearLayout fourthRow;
    @NonNull
    public final ImageView firstIcon;
    @NonNull
    public final ImageView secondIcon;
    @NonNull
    public final ImageView thirdIcon;
    @NonNull
    public final ImageView fourthIcon;
    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null.
     */
    private ToolbarBinding(@NonNull LinearLayout rootLayout, @NonNull DualImageLabelBinding header, @NonNull LinearLayout firstRow, @NonNull LinearLayout secondRow, @NonNull LinearLayout thirdRow, @NonNull LinearLayout fourthRow, @NonNull ImageView firstIcon, @NonNull ImageView secondIcon, @NonNull ImageView thirdIcon, @NonNull ImageView fourthIcon) {
        this.rootLayout = rootLayout;
        this.header = header;
        this.firstRow = firstRow;
        this.secondRow = secondRow;
        this.thirdRow = thirdRow;
        this.fourthRow = fourthRow;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.fourthIcon = fourthIcon;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is not attached and takes no layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attachToRoot false lets the parent supply layout params while
        // the layout's own root is returned. A true attachToParent requires a non-null parent for
        // addView.
        View root = inflater.inflate(ResourceIds2.resIdY0, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The attach happens before bind, so if a required view is missing the exception is thrown
        // after the root has already been added to the parent.
        return bind(root);
    }

    @NonNull
    public static ToolbarBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id so a missing view can be reported by name
        int id;
            id = ResourceIds.resIdLowerX;
            // Lookups run in a fixed order, header first, then the four rows and the four icons;
            // the first null stops the chain.
            View header = ViewBindings.findChildViewById(rootView, id);
            if (header != null) {
                // The header view is wrapped in its own DualImageLabelBinding before any row is
                // looked up.
                DualImageLabelBinding dualImageLabelBinding = DualImageLabelBinding.bind(header);
                id = ResourceIds.resIdLowerCc;
                LinearLayout firstRow = ViewBindings.findChildViewById(rootView, id);
                if (firstRow != null) {
                    id = ResourceIds.resIdLowerPc;
                    LinearLayout secondRow = ViewBindings.findChildViewById(rootView, id);
                    if (secondRow != null) {
                        id = ResourceIds.resIdLowerQc;
                        LinearLayout thirdRow = ViewBindings.findChildViewById(rootView, id);
                        if (thirdRow != null) {
                            id = ResourceIds.resIdAc;
                            LinearLayout fourthRow = ViewBindings.findChildViewById(rootView, id);
                            if (fourthRow != null) {
                                id = ResourceIds.resIdLowerAe;
                                ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
                                if (firstIcon != null) {
                                    id = ResourceIds.resIdLowerGe;
                                    ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
                                    if (secondIcon != null) {
                                        id = ResourceIds.resIdLowerHe;
                                        ImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
                                        if (thirdIcon != null) {
                                            id = ResourceIds.resIdLowerMe;
                                            ImageView fourthIcon = ViewBindings.findChildViewById(rootView, id);
                                            if (fourthIcon != null) {
                                                // The root is cast to LinearLayout; a root of
                                                // another type fails here with ClassCastException
                                                // rather than the missing-view exception.
                                                return new ToolbarBinding((LinearLayout) rootView, dualImageLabelBinding, firstRow, secondRow, thirdRow, fourthRow, firstIcon, secondIcon, thirdIcon, fourthIcon);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        // Example: if the header and first row are found but the second row is not, id still holds
        // the second row's id and the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
