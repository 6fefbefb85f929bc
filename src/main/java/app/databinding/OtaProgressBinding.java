/*
 * Gives typed access to the OTA progress layout: a toolbar and a footer bound through their own
 * view bindings, a content group, a loading animation, a circular progress indicator with its
 * container, three text views and an overlay view. inflate() creates the view and passes it to
 * bind(), which resolves every child once; the result keeps those references in final fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import app.ids.ResourceIds;
import app.ids.ResourceIds2;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class OtaProgressBinding implements androidx.viewbinding.ViewBinding {
    /**
     * Returned by getRoot(); bind() casts the view passed to it, so that view must be a
     * ConstraintLayout.
     */
    private final ConstraintLayout root;
    public final DualImageLabelBinding toolbarBinding;
    public final Group contentGroup;
    public final LottieAnimationView loadingAnimation;
    public final LinearLayout progressContainer;
    public final CircularProgressIndicator progress;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView percentText;
    public final PlaceholderTextItemBinding footerBinding;
    /**
     * Holds the view with id overlay_view.
     */
    public final View vLock;

    private OtaProgressBinding(ConstraintLayout root, DualImageLabelBinding toolbarBinding, Group contentGroup, LottieAnimationView loadingAnimation, LinearLayout progressContainer, CircularProgressIndicator progress, TextView titleText, TextView subtitleText, TextView percentText, PlaceholderTextItemBinding footerBinding, View vLock) {
        this.root = root;
        this.toolbarBinding = toolbarBinding;
        this.contentGroup = contentGroup;
        this.loadingAnimation = loadingAnimation;
        this.progressContainer = progressContainer;
        this.progress = progress;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.percentText = percentText;
        this.footerBinding = footerBinding;
        this.vLock = vLock;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static OtaProgressBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is told not to attach so this method can add the view itself; with attach=true
     * the parent must not be null.
     */
    public static OtaProgressBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View root = inflater.inflate(ResourceIds2.ota_progress, parent, false);
        if (attach) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each required view is fetched only after the previous one was found, ten lookups in all; the
     * first null ends the chain, and id, assigned inside each call, names that view in the
     * exception.
     */
    public static OtaProgressBinding bind(View view) {
        int id;
        View toolbarBinding_ = androidx.viewbinding.ViewBindings.findChildViewById(view, id = ResourceIds.toolbar);
        if (toolbarBinding_ != null) {
            // The toolbar is wrapped as soon as it is found, before the remaining lookups run.
            DualImageLabelBinding toolbarBinding = DualImageLabelBinding.bind(toolbarBinding_);
            Group contentGroup = (Group) androidx.viewbinding.ViewBindings.findChildViewById(view, id = ResourceIds.content_group);
            if (contentGroup != null) {
                LottieAnimationView loadingAnimation = (LottieAnimationView) androidx.viewbinding.ViewBindings.findChildViewById(view, id = ResourceIds.loading_animation);
                if (loadingAnimation != null) {
                    LinearLayout progressContainer = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id = ResourceIds.progress_container);
                    if (progressContainer != null) {
                        // The progress field is looked up by the progress_indicator id.
                        CircularProgressIndicator progress = (CircularProgressIndicator) androidx.viewbinding.ViewBindings.findChildViewById(view, id = ResourceIds.progress_indicator);
                        if (progress != null) {
                            TextView titleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id = ResourceIds.title_text);
                            if (titleText != null) {
                                TextView subtitleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id = ResourceIds.subtitle_text);
                                if (subtitleText != null) {
                                    TextView percentText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id = ResourceIds.percent_text);
                                    if (percentText != null) {
                                        View footerBinding_ = androidx.viewbinding.ViewBindings.findChildViewById(view, id = ResourceIds.footer);
                                        if (footerBinding_ != null) {
                                            // The footer is wrapped as a
                                            // PlaceholderTextItemBinding in the same way as the
                                            // toolbar.
                                            PlaceholderTextItemBinding footerBinding = PlaceholderTextItemBinding.bind(footerBinding_);
                                            View vLock = androidx.viewbinding.ViewBindings.findChildViewById(view, id = ResourceIds.overlay_view);
                                            if (vLock != null) {
                                                // Reached only when all ten lookups succeeded.
                                                return new OtaProgressBinding((ConstraintLayout) view, toolbarBinding, contentGroup, loadingAnimation, progressContainer, progress, titleText, subtitleText, percentText, footerBinding, vLock);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName() turns the failing id into its resource name, so the message shows a
        // readable name rather than a raw number.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
