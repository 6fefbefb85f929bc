/*
 * View binding for a form layout rooted in a LinearLayout, holding a nested header binding, an
 * icon, a small action button, a recycler list, a text input field and title and subtitle texts.
 * inflate loads the layout and passes the root to bind. bind resolves each child by ID in a fixed
 * order and builds the binding only when every one is found; otherwise it throws naming the first
 * missing ID.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.ResourceIds;
import app.ids.ResourceIds2;

import com.google.android.material.textfield.TextInputEditText;
import com.quavorio.widget.ComponentSmallButton;

public final class ListFormBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final DualImageLabelBinding headerLayout;

    @NonNull
    public final ComponentSmallButton actionButton;

    @NonNull
    public final RecyclerView itemList;

    @NonNull
    public final TextInputEditText inputField;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final ImageView icon;

    /**
     * icon is declared last among the fields but is the second constructor argument, right after
     * the header binding.
     */
    private ListFormBinding(@NonNull LinearLayout rootView, @NonNull DualImageLabelBinding headerLayout, @NonNull ImageView icon, @NonNull ComponentSmallButton actionButton, @NonNull RecyclerView itemList, @NonNull TextInputEditText inputField, @NonNull TextView titleText, @NonNull TextView subtitleText) {
        this.rootView = rootView;
        this.headerLayout = headerLayout;
        this.icon = icon;
        this.actionButton = actionButton;
        this.itemList = itemList;
        this.inputField = inputField;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListFormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false and adding the view afterwards keeps the parent's
        // layout parameters while attaching only on request. A null parent with attachToParent
        // true throws at addView.
        View root = inflater.inflate(ResourceIds2.listFormLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListFormBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup first stores its ID in id, so a break exits this block with the failing ID
        // in hand.
        missingId:
        {
            id = ResourceIds.headerLayout;
            View headerLayout = ViewBindings.findChildViewById(rootView, id);
            // The header is resolved first and also bound as its own DualImageLabelBinding. If it
            // is absent, control skips every later lookup and the error names headerLayout.
            if (headerLayout != null) {
                DualImageLabelBinding binding_headerLayout = DualImageLabelBinding.bind(headerLayout);
                id = ResourceIds.listFormIcon;
                ImageView icon = ViewBindings.findChildViewById(rootView, id);
                if (icon == null) {
                    break missingId;
                }

                id = ResourceIds.listFormActionButton;
                ComponentSmallButton actionButton = ViewBindings.findChildViewById(rootView, id);
                if (actionButton == null) {
                    break missingId;
                }

                // Lookups run header, icon, button, list, input, title, subtitle. With both the
                // list and the input missing, only listFormItemList is reported, since the first
                // break ends the search.
                id = ResourceIds.listFormItemList;
                RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
                if (itemList == null) {
                    break missingId;
                }

                id = ResourceIds.listFormInputField;
                TextInputEditText inputField = ViewBindings.findChildViewById(rootView, id);
                if (inputField == null) {
                    break missingId;
                }

                id = ResourceIds.listFormTitleText;
                TextView titleText = ViewBindings.findChildViewById(rootView, id);
                if (titleText == null) {
                    break missingId;
                }

                id = ResourceIds.listFormSubtitleText;
                TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
                if (subtitleText == null) {
                    break missingId;
                }

                // The root is cast to LinearLayout, so a layout whose top view is another type
                // throws ClassCastException here.
                return new ListFormBinding((LinearLayout) rootView, binding_headerLayout, icon,
                        actionButton, itemList, inputField, titleText, subtitleText);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
