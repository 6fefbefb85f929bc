/*
 * View binding, built without data binding, for a layout with an included title bar, a container
 * and a title text. inflate inflates the layout and passes the root to bind. bind looks up each
 * required child by id, binds the included header through TitleBarBinding, and throws a
 * NullPointerException naming the first missing view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.ResourceIds;
import app.ids.ResourceIds2;

public final class HeaderedLayoutBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TitleBarBinding includedHeader;

    @NonNull
    public final LinearLayout llContainer;

    @NonNull
    public final TextView titleView;

    private HeaderedLayoutBinding(@NonNull LinearLayout rootView, @NonNull TitleBarBinding includedHeader, @NonNull LinearLayout llContainer, @NonNull TextView titleView) {
        this.rootView = rootView;
        this.includedHeader = includedHeader;
        this.llContainer = llContainer;
        this.titleView = titleView;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HeaderedLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HeaderedLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached so that the returned view is the layout root itself, which bind
        // needs; attaching happens separately below.
        View root = inflater.inflate(ResourceIds2.headeredLayout, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, since addView is called on it.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HeaderedLayoutBinding bind(@NonNull View rootView) {
        // id holds the view that was looked up last, so a missing one can be reported
        int id = ResourceIds.headerInclude;
        View includedHeader = ViewBindings.findChildViewById(rootView, id);
        if (includedHeader != null) {
            TitleBarBinding headerBinding = TitleBarBinding.bind(includedHeader);
            id = ResourceIds.contentLayout;
            LinearLayout llContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llContainer != null) {
                id = ResourceIds.titleText;
                TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (titleView != null) {
                    // The root is cast to LinearLayout, so bind accepts only this layout's root; a
                    // root of another view type throws ClassCastException.
                    return new HeaderedLayoutBinding((LinearLayout) rootView, headerBinding, llContainer, titleView);
                }
            }
        }
        // Reached when any lookup returned null; id names that view, so a missing content layout,
        // for example, reports contentLayout's resource name.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
