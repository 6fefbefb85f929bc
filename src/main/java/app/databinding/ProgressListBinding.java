/*
 * View binding for a screen inside a ConstraintLayout holding an included title bar, a circular
 * progress indicator, content and empty groups, a RecyclerView and three text views. bind looks up
 * eight children by id in a fixed order and stops at the first one missing, throwing
 * NullPointerException with its resource name. Otherwise it returns a binding that holds all of
 * them. The inflate methods create the layout and delegate to bind, and getRoot returns the
 * ConstraintLayout that bind passed in.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.LayoutIds;
import app.ids.ResourceIds;
import com.google.android.material.progressindicator.CircularProgressIndicator;

@SuppressWarnings("unchecked")
public final class ProgressListBinding implements ViewBinding {
    /**
     * A ConstraintLayout Group, like emptyGroup: setting its visibility sets the visibility of
     * every view it references.
     */
    @NonNull
    public final Group contentGroup;

    @NonNull
    public final Group emptyGroup;

    /**
     * Binding over the included toolbar view, created by DualImageLabelBinding.bind rather than by
     * a lookup of its own.
     */
    @NonNull
    public final DualImageLabelBinding includedBinding;

    @NonNull
    public final CircularProgressIndicator progressIndicator;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView titleText;

    private ProgressListBinding(@NonNull ConstraintLayout root, @NonNull DualImageLabelBinding includedBinding,
            @NonNull CircularProgressIndicator progressIndicator, @NonNull Group contentGroup,
            @NonNull Group emptyGroup, @NonNull RecyclerView recyclerView, @NonNull TextView titleText,
            @NonNull TextView subtitleText, @NonNull TextView statusText) {
        this.root = root;
        this.includedBinding = includedBinding;
        this.progressIndicator = progressIndicator;
        this.contentGroup = contentGroup;
        this.emptyGroup = emptyGroup;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.statusText = statusText;
    }

    @NonNull
    public static ProgressListBinding bind(@NonNull View rootView) {
        // id always holds the last id looked up. For example, if every view through the
        // RecyclerView is found but the title text is missing, id holds the title text id when the
        // exception is built.
        int id = ResourceIds.toolbar;
        final View includedBindingView = ViewBindings.findChildViewById(rootView, id);
        if (includedBindingView != null) {
            final DualImageLabelBinding includedBinding = DualImageLabelBinding.bind(includedBindingView);
            id = ResourceIds.progressIndicator;
            final CircularProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
            if (progressIndicator != null) {
                id = ResourceIds.contentGroup;
                final Group contentGroup = ViewBindings.findChildViewById(rootView, id);
                if (contentGroup != null) {
                    id = ResourceIds.emptyGroup;
                    final Group emptyGroup = ViewBindings.findChildViewById(rootView, id);
                    if (emptyGroup != null) {
                        id = ResourceIds.recyclerView;
                        final RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                        if (recyclerView != null) {
                            id = ResourceIds.titleText;
                            final TextView titleText = ViewBindings.findChildViewById(rootView, id);
                            if (titleText != null) {
                                id = ResourceIds.subtitleText;
                                final TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
                                if (subtitleText != null) {
                                    id = ResourceIds.statusText;
                                    final TextView statusText = ViewBindings.findChildViewById(rootView, id);
                                    if (statusText != null) {
                                        // The cast throws ClassCastException if the root view is
                                        // not a ConstraintLayout.
                                        return new ProgressListBinding((ConstraintLayout) rootView, includedBinding,
                                                progressIndicator, contentGroup, emptyGroup, recyclerView, titleText,
                                                subtitleText, statusText);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its resource name for the message and throws
        // Resources.NotFoundException if no such resource exists.
        throw new NullPointerException(
                "Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    @NonNull
    public static ProgressListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProgressListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating against parent without attaching lets the inflater take layout params from it.
        // attachToParent then adds the root itself, so it needs a non-null parent.
        View root = inflater.inflate(LayoutIds.progressList, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }
}
