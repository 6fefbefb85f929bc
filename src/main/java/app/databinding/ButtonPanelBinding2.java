/*
 * Wraps a panel layout whose root is a ConstraintLayout, for view binding. Inflation goes through
 * inflateWithParent, which always ends in bind, and bind looks up nine child views by resource id
 * and keeps them in public final fields. The lookups run in a fixed order and stop at the first
 * one that fails, so a constructed instance has every field non-null. Nothing changes after
 * construction, and getRoot returns the view that bind received.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ids.LayoutIds;
import app.ids.ResourceIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.quavorio.widget.RoundCornerButton;

public final class ButtonPanelBinding2 implements ViewBinding {
    private final ConstraintLayout root;
    public final RoundCornerButton button;
    public final ImageView imgDevice;
    public final ImageView rightIcon;
    public final ConstraintLayout topPanel;
    public final ConstraintLayout centerPanel;
    public final ConstraintLayout bottomPanel;
    public final LinearLayout detailsRow;
    public final TextView titleText;
    public final TextView subtitleText;

    private ButtonPanelBinding2(ConstraintLayout root, RoundCornerButton button, ImageView imgDevice, ImageView rightIcon, ConstraintLayout topPanel, ConstraintLayout centerPanel, ConstraintLayout bottomPanel, LinearLayout detailsRow, TextView titleText, TextView subtitleText) {
        this.root = root;
        this.button = button;
        this.imgDevice = imgDevice;
        this.rightIcon = rightIcon;
        this.topPanel = topPanel;
        this.centerPanel = centerPanel;
        this.bottomPanel = bottomPanel;
        this.detailsRow = detailsRow;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }

    /**
     * Inflates with no parent, so attachToParent is false and the root's layout attributes from
     * the XML are not resolved against any container.
     */
    public static ButtonPanelBinding2 inflate(LayoutInflater inflater) {
        return inflateWithParent(inflater, (ViewGroup)null, false);
    }

    public static ButtonPanelBinding2 inflateWithParent(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, and attaching happens separately through
        // addView. This way the view is attached at most once, and bind always receives the
        // inflated layout root rather than the parent that an attaching inflate would return.
        View view = inflater.inflate(LayoutIds.buttonPanel, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }

    /**
     * Each lookup sets id before searching, so when a view is missing, id still names that view
     * for the error below. For example, if rightIcon is absent, actionButton and leftIcon were
     * already found, id holds rightIcon, and no later lookup runs.
     */
    public static ButtonPanelBinding2 bind(View view) {
        int id = ResourceIds.actionButton;
        RoundCornerButton button = (RoundCornerButton) ViewBindings.findChildViewById(view, id);
        if (button != null) {
            id = ResourceIds.leftIcon;
            // The imgDevice field is filled from the leftIcon id, not from an id matching its own
            // name.
            ImageView imgDevice = (ImageView) ViewBindings.findChildViewById(view, id);
            if (imgDevice != null) {
                id = ResourceIds.rightIcon;
                ImageView rightIcon = (ImageView) ViewBindings.findChildViewById(view, id);
                if (rightIcon != null) {
                    id = ResourceIds.topPanel;
                    ConstraintLayout topPanel = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                    if (topPanel != null) {
                        id = ResourceIds.centerPanel;
                        ConstraintLayout centerPanel = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                        if (centerPanel != null) {
                            id = ResourceIds.bottomPanel;
                            ConstraintLayout bottomPanel = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                            if (bottomPanel != null) {
                                id = ResourceIds.detailsRow;
                                LinearLayout detailsRow = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                if (detailsRow != null) {
                                    id = ResourceIds.titleText;
                                    TextView titleText = (TextView) ViewBindings.findChildViewById(view, id);
                                    if (titleText != null) {
                                        id = ResourceIds.subtitleText;
                                        TextView subtitleText = (TextView) ViewBindings.findChildViewById(view, id);
                                        if (subtitleText != null) {
                                            // The root itself is cast to ConstraintLayout, so a
                                            // layout with another root type fails here with a
                                            // ClassCastException instead of the missing-view
                                            // error.
                                            return new ButtonPanelBinding2((ConstraintLayout)view, button, imgDevice, rightIcon, topPanel, centerPanel, bottomPanel, detailsRow, titleText, subtitleText);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // id holds the first view that could not be found
        String resourceName = view.getResources().getResourceName(id);
        // getResourceName throws if id has no resource entry; otherwise the message carries the
        // full package, type and name of the missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
