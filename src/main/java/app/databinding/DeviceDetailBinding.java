/*
 * Maps the device_detail layout, rooted in a LinearLayout, to typed fields for buttons, images, a
 * progress bar, text views, a constraint Group and two included sub-layouts. inflate creates the
 * view tree and delegates to bind. bind finds each required child, wraps the two included roots in
 * DualImageLabelBinding and GuidedLayoutBinding, and hands everything to the private constructor.
 * An absent view stops binding with an exception naming its resource id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.LayoutIds;
import app.ids.ResourceIds;

import com.galsaza.view.component.ComponentButton;
import com.galsaza.view.component.ComponentTextProgressBar;

/**
 * View binding for device_detail with a LinearLayout root. All listed views are required; header
 * and stereoLayout are included layouts wrapped in their own bindings.
 */
public final class DeviceDetailBinding implements ViewBinding {

    private final LinearLayout root;

    /**
     * Built from the child found under the header id; the included layout's own views are reached
     * through this object.
     */
    public final DualImageLabelBinding header;

    public final ComponentButton primaryButton;

    public final ComponentButton secondaryButton;

    /**
     * Found under the group id. A ConstraintLayout Group draws nothing itself; its visibility
     * setting is applied to the views it references.
     */
    public final Group gNewVersion;

    /**
     * Bound from the icon_view id. Several fields here are named differently from their ids, so an
     * exception message names the id, not the field.
     */
    public final ImageView imageOverlay;

    public final ImageView badgeView;

    public final LinearLayout bodyLayout;

    public final ConstraintLayout infoLayout;

    /**
     * Wraps the included view found under the guided_layout id.
     */
    public final GuidedLayoutBinding stereoLayout;

    /**
     * Found under the footer_layout id.
     */
    public final LinearLayout bottomBar;

    public final ComponentTextProgressBar progressBar;

    /**
     * bottomText, messageText, releaseNotes, showMore, statusText and tvNewVersion come from
     * title_text, subtitle_text and detail_text1 through detail_text4, in that order.
     */
    public final TextView bottomText;

    public final TextView messageText;

    public final TextView releaseNotes;

    public final TextView showMore;

    public final TextView statusText;

    public final TextView tvNewVersion;

    /**
     * Called only from bind, and stores what it receives. The parameter order must match bind's
     * argument list, because many parameters share a type.
     */
    private DeviceDetailBinding(LinearLayout rootView, DualImageLabelBinding header
        , ComponentButton primaryButton, ComponentButton secondaryButton, Group gNewVersion
        , ImageView imageOverlay, ImageView badgeView, LinearLayout bodyLayout
        , ConstraintLayout infoLayout, GuidedLayoutBinding stereoLayout
        , LinearLayout bottomBar, ComponentTextProgressBar progressBar, TextView bottomText
        , TextView messageText, TextView releaseNotes, TextView showMore
        , TextView statusText, TextView tvNewVersion) {
        this.root = rootView;
        this.header = header;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.gNewVersion = gNewVersion;
        this.imageOverlay = imageOverlay;
        this.badgeView = badgeView;
        this.bodyLayout = bodyLayout;
        this.infoLayout = infoLayout;
        this.stereoLayout = stereoLayout;
        this.bottomBar = bottomBar;
        this.progressBar = progressBar;
        this.bottomText = bottomText;
        this.messageText = messageText;
        this.releaseNotes = releaseNotes;
        this.showMore = showMore;
        this.statusText = statusText;
        this.tvNewVersion = tvNewVersion;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Inflates without a parent, so the root's XML layout params are dropped and the caller must
     * place getRoot() itself.
     */
    public static DeviceDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null; otherwise parent only supplies layout
     * params to the inflater.
     */
    public static DeviceDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.device_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    /**
     * Lookups follow field order and stop at the first absent id. The final cast to LinearLayout
     * throws ClassCastException for another root type, but only after every lookup has succeeded.
     */
    public static DeviceDetailBinding bind(View rootView) {
        // A missing required child view breaks out with its id and is reported by resource name.
        int id;
        missingId: {
            id = ResourceIds.header;
            // Included layouts are looked up as plain View, and the included binding's bind method
            // then builds its own binding from that view.
            View header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            // The header binding is built at once, before any later lookup, so it runs even if a
            // view checked afterwards turns out to be missing.
            DualImageLabelBinding binding_header = DualImageLabelBinding.bind(header);

            id = ResourceIds.primary_button;
            ComponentButton primaryButton = ViewBindings.findChildViewById(rootView, id);
            if (primaryButton == null) {
                break missingId;
            }

            id = ResourceIds.secondary_button;
            ComponentButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
            if (secondaryButton == null) {
                break missingId;
            }

            id = ResourceIds.group;
            Group gNewVersion = ViewBindings.findChildViewById(rootView, id);
            if (gNewVersion == null) {
                break missingId;
            }

            id = ResourceIds.icon_view;
            ImageView imageOverlay = ViewBindings.findChildViewById(rootView, id);
            if (imageOverlay == null) {
                break missingId;
            }

            id = ResourceIds.badge_view;
            ImageView badgeView = ViewBindings.findChildViewById(rootView, id);
            if (badgeView == null) {
                break missingId;
            }

            id = ResourceIds.body_layout;
            LinearLayout bodyLayout = ViewBindings.findChildViewById(rootView, id);
            if (bodyLayout == null) {
                break missingId;
            }

            id = ResourceIds.info_layout;
            ConstraintLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
            if (infoLayout == null) {
                break missingId;
            }

            id = ResourceIds.guided_layout;
            View stereoLayout = ViewBindings.findChildViewById(rootView, id);
            if (stereoLayout == null) {
                break missingId;
            }
            // As with the header, the included view is wrapped before the remaining ids are
            // checked.
            GuidedLayoutBinding binding_guidedLayout = GuidedLayoutBinding.bind(stereoLayout);

            id = ResourceIds.footer_layout;
            LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
            if (bottomBar == null) {
                break missingId;
            }

            id = ResourceIds.progress_bar;
            ComponentTextProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = ResourceIds.title_text;
            TextView bottomText = ViewBindings.findChildViewById(rootView, id);
            if (bottomText == null) {
                break missingId;
            }

            id = ResourceIds.subtitle_text;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            id = ResourceIds.detail_text1;
            TextView releaseNotes = ViewBindings.findChildViewById(rootView, id);
            if (releaseNotes == null) {
                break missingId;
            }

            id = ResourceIds.detail_text2;
            TextView showMore = ViewBindings.findChildViewById(rootView, id);
            if (showMore == null) {
                break missingId;
            }

            id = ResourceIds.detail_text3;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = ResourceIds.detail_text4;
            TextView tvNewVersion = ViewBindings.findChildViewById(rootView, id);
            if (tvNewVersion == null) {
                break missingId;
            }

            // Passes the two wrapper bindings here, not the raw included views.
            return new DeviceDetailBinding((LinearLayout) rootView, binding_header, primaryButton, secondaryButton, gNewVersion, imageOverlay, badgeView, bodyLayout, infoLayout, binding_guidedLayout, bottomBar, progressBar, bottomText, messageText, releaseNotes, showMore, statusText, tvNewVersion);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
