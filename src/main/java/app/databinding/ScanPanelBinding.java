/*
 * View binding for the scan panel layout, whose root must be a LinearLayout. bind resolves nine
 * children of the given view by id in a fixed order. It stops at the first missing one with a
 * NullPointerException carrying that resource's name, wraps the included bar in its own
 * DualImageLabelBinding, and builds the binding. inflate creates the view from
 * LayoutIds.scan_panel, optionally adds it to the parent and then calls bind, so a layout missing
 * any of these ids fails during inflate.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.LayoutIds;
import app.ids.ResourceIds;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.quavorio.widget.RoundCornerButton;

public final class ScanPanelBinding implements ViewBinding {

    public final DualImageLabelBinding includeBar;
    public final RoundCornerButton actionButton;
    public final CircularProgressIndicator progressIndicator;
    /**
     * Filled from the view with id group_one; gRetry below comes from group_two.
     */
    public final Group gLoading;
    public final Group gRetry;
    public final AppCompatImageView statusIcon;
    public final TextView titleOne;
    public final TextView titleTwo;
    public final TextView titleThree;
    /**
     * The root view itself, cast from the view passed to bind.
     */
    private final LinearLayout rootView;

    private ScanPanelBinding(
            final LinearLayout rootView, final DualImageLabelBinding includeBar, final RoundCornerButton actionButton, final CircularProgressIndicator progressIndicator, final Group gLoading, final Group gRetry, final AppCompatImageView statusIcon, final TextView titleOne, final TextView titleTwo,
            final TextView titleThree) {
        this.rootView = rootView;
        this.includeBar = includeBar;
        this.actionButton = actionButton;
        this.progressIndicator = progressIndicator;
        this.gLoading = gLoading;
        this.gRetry = gRetry;
        this.statusIcon = statusIcon;
        this.titleOne = titleOne;
        this.titleTwo = titleTwo;
        this.titleThree = titleThree;
    }

    public static ScanPanelBinding bind(final View view) {
        // Lookups search the descendants of view. Their order decides which id is reported when
        // several are missing.
        final View include_bar = ViewBindings.findChildViewById(view, ResourceIds.include_bar);
        if (include_bar == null) {
            final int id = ResourceIds.include_bar;
            // getResourceName turns the numeric id into its resource name for the exception
            // message.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        // The included bar's root is handed to DualImageLabelBinding.bind, which resolves that
        // layout's own children.
        final DualImageLabelBinding binding = DualImageLabelBinding.bind(include_bar);
        final RoundCornerButton action_button = ViewBindings.findChildViewById(view, ResourceIds.action_button);
        if (action_button == null) {
            final int id = ResourceIds.action_button;
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        final CircularProgressIndicator progress_indicator = ViewBindings.findChildViewById(view, ResourceIds.progress_indicator);
        if (progress_indicator == null) {
            final int id = ResourceIds.progress_indicator;
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        // group_one becomes gLoading and group_two becomes gRetry through the constructor's
        // argument order.
        final Group group_one = ViewBindings.findChildViewById(view, ResourceIds.group_one);
        if (group_one == null) {
            final int id = ResourceIds.group_one;
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        final Group group_two = ViewBindings.findChildViewById(view, ResourceIds.group_two);
        if (group_two == null) {
            final int id = ResourceIds.group_two;
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        final AppCompatImageView status_icon = ViewBindings.findChildViewById(view, ResourceIds.status_icon);
        if (status_icon == null) {
            final int id = ResourceIds.status_icon;
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        final TextView title_one = ViewBindings.findChildViewById(view, ResourceIds.title_one);
        if (title_one == null) {
            final int id = ResourceIds.title_one;
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        final TextView title_two = ViewBindings.findChildViewById(view, ResourceIds.title_two);
        if (title_two == null) {
            final int id = ResourceIds.title_two;
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        final TextView title_three = ViewBindings.findChildViewById(view, ResourceIds.title_three);
        if (title_three == null) {
            final int id = ResourceIds.title_three;
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        // Arguments must follow the constructor's parameter order. The cast throws
        // ClassCastException if the root is not a LinearLayout.
        return new ScanPanelBinding((LinearLayout) view, binding, action_button, progress_indicator, group_one, group_two, status_icon, title_one, title_two, title_three);
    }

    public static ScanPanelBinding inflate(final LayoutInflater layoutInflater) {
        // With no parent and no attaching, the caller adds getRoot() itself.
        return inflate(layoutInflater, null, false);
    }

    public static ScanPanelBinding inflate(
            final LayoutInflater layoutInflater, final ViewGroup parent,
            final boolean attachToParent) {
        // The parent supplies layout parameters, but the view is not attached here. The add below
        // happens only on request, and attachToParent true with a null parent throws a
        // NullPointerException.
        final View view = layoutInflater.inflate(LayoutIds.scan_panel, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    public LinearLayout getRoot() {
        // Returns the same view that was passed to bind.
        return this.rootView;
    }
}
