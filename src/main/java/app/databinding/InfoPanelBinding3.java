/*
 * View binding for an info panel rooted in a LinearLayout. inflate loads the layout, and bind
 * looks up a nested header binding, a content ConstraintLayout, a title, a subtitle and an action
 * text by ID. bind checks the views in a fixed order and stops at the first one it cannot find,
 * throwing with that view's resource name. A returned binding therefore always has all six
 * references set.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.ResourceIds;
import app.ids.ResourceIds2;

public final class InfoPanelBinding3 implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final DualImageLabelBinding headerLayout;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final AppCompatTextView actionText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    /**
     * Parameters come in a different order from the field declarations: callers must pass the
     * title before the subtitle and the action text last.
     */
    private InfoPanelBinding3(@NonNull LinearLayout rootView, @NonNull DualImageLabelBinding headerLayout, @NonNull ConstraintLayout contentLayout, @NonNull TextView titleText,
                              @NonNull TextView subtitleText, @NonNull AppCompatTextView actionText) {
        this.rootView = rootView;
        this.headerLayout = headerLayout;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.actionText = actionText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static InfoPanelBinding3 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static InfoPanelBinding3 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated with attachToParent false so the parent only supplies layout
        // parameters. Attaching is done by hand below, and a true flag with a null parent throws
        // when addView is called.
        View root = inflater.inflate(ResourceIds2.infoPanelLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InfoPanelBinding3 bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so when a break leaves this block it still holds the ID
        // that failed; for example, a missing title view leaves id at infoPanelTitleText.
        missingId:
        {
            id = ResourceIds.headerLayout;
            View headerLayout = ViewBindings.findChildViewById(rootView, id);
            // A missing header does not break but skips the whole if, reaching the throw with id
            // still set to headerLayout.
            if (headerLayout != null) {
                DualImageLabelBinding binding_headerLayout = DualImageLabelBinding.bind(headerLayout);
                id = ResourceIds.infoPanelContent;
                ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
                if (contentLayout == null) {
                    break missingId;
                }

                id = ResourceIds.infoPanelTitleText;
                TextView titleText = ViewBindings.findChildViewById(rootView, id);
                if (titleText == null) {
                    break missingId;
                }

                id = ResourceIds.infoPanelSubtitleText;
                TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
                if (subtitleText == null) {
                    break missingId;
                }

                id = ResourceIds.infoPanelActionText;
                AppCompatTextView actionText = ViewBindings.findChildViewById(rootView, id);
                if (actionText == null) {
                    break missingId;
                }

                return new InfoPanelBinding3((LinearLayout) rootView, binding_headerLayout,
                        contentLayout, titleText, subtitleText, actionText);
            }
        }
        // getResourceName turns the numeric ID into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
