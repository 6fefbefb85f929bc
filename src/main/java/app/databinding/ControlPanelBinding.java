/*
 * Builds a view binding for the ResourceIds2.controlPanel layout. inflate inflates that layout and
 * passes the root to bind, which looks up eleven required child views by id in a fixed order. bind
 * stops at the first one missing and throws, naming its resource id. Only when every lookup
 * succeeds does bind call the private constructor, whose argument order must match the order in
 * bind. The resulting object just holds the views, with the root exposed through getRoot.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ids.ResourceIds;
import app.ids.ResourceIds2;

import com.quavorio.widget.RoundCornerButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ControlPanelBinding implements ViewBinding {

    /**
     * All public view fields are final. They are non-null whenever the object came from bind.
     */
    public final RoundCornerButton retryButton;
    public final TextView titleText;
    public final ImageView closeButton;
    public final ImageView exitButton;
    public final ImageView imgDevice;
    public final LinearLayout layoutRow;
    public final ConstraintLayout firstLayout;
    public final ConstraintLayout secondLayout;
    public final ConstraintLayout thirdLayout;
    public final TextView firstText;
    public final TextView secondText;
    /**
     * Kept private and returned only through getRoot, which declares the narrower ConstraintLayout
     * type.
     */
    private final ConstraintLayout root;

    /**
     * Constructor order is root, retryButton, title, three icons, row, three layouts, then two texts.
     * It must line up with the call in bind.
     */
    private ControlPanelBinding(
            ConstraintLayout constraintLayout,
            RoundCornerButton roundCornerButton,
            TextView textView,
            ImageView imageView,
            ImageView imageView2,
            ImageView imageView3,
            LinearLayout linearLayout,
            ConstraintLayout constraintLayout2,
            ConstraintLayout constraintLayout3,
            ConstraintLayout constraintLayout4,
            TextView textView2,
            TextView textView3) {
        this.root = constraintLayout;
        this.retryButton = roundCornerButton;
        this.titleText = textView;
        this.closeButton = imageView;
        this.exitButton = imageView2;
        this.imgDevice = imageView3;
        this.layoutRow = linearLayout;
        this.firstLayout = constraintLayout2;
        this.secondLayout = constraintLayout3;
        this.thirdLayout = constraintLayout4;
        this.firstText = textView2;
        this.secondText = textView3;
    }

    /**
     * i is overwritten before each lookup, so when the chain stops, i holds the id of the first
     * view not found. For example, if panelFirstIcon is absent, i equals
     * ResourceIds.panelFirstIcon, the later lookups never run, and the message names that id.
     */
    public static ControlPanelBinding bind(View view) {
        int i = ResourceIds.panelButton;
        // findChildViewById searches the descendants of view, not view itself. A view found with
        // the right id but the wrong class fails this cast with ClassCastException, not with the
        // NullPointerException below.
        RoundCornerButton roundCornerButton = (RoundCornerButton) ViewBindings.findChildViewById(view, i);
        if (roundCornerButton != null) {
            i = ResourceIds.panelTitleText;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
            if (textView != null) {
                i = ResourceIds.panelFirstIcon;
                ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
                if (imageView != null) {
                    i = ResourceIds.panelSecondIcon;
                    ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, i);
                    if (imageView2 != null) {
                        i = ResourceIds.panelThirdIcon;
                        ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, i);
                        if (imageView3 != null) {
                            i = ResourceIds.panelRowLayout;
                            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
                            if (linearLayout != null) {
                                i = ResourceIds.panelFirstLayout;
                                ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
                                if (constraintLayout != null) {
                                    i = ResourceIds.panelSecondLayout;
                                    ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
                                    if (constraintLayout2 != null) {
                                        i = ResourceIds.panelThirdLayout;
                                        ConstraintLayout constraintLayout3 = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
                                        if (constraintLayout3 != null) {
                                            i = ResourceIds.panelFirstText;
                                            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                                            if (textView2 != null) {
                                                i = ResourceIds.panelSecondText;
                                                TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i);
                                                if (textView3 != null) {
                                                    // view itself must be a ConstraintLayout, or this
                                                    // cast throws after every child lookup has already
                                                    // succeeded.
                                                    return new ControlPanelBinding(
                                                            (ConstraintLayout) view,
                                                            roundCornerButton,
                                                            textView,
                                                            imageView,
                                                            imageView2,
                                                            imageView3,
                                                            linearLayout,
                                                            constraintLayout,
                                                            constraintLayout2,
                                                            constraintLayout3,
                                                            textView2,
                                                            textView3);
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
        }
        // Reached only when some lookup returned null. getResourceName turns the numeric id into a
        // readable resource name for the message.
        throw new NullPointerException(
                "Missing required view with ID: "
                        .concat(view.getResources().getResourceName(i)));
    }

    public static ControlPanelBinding inflate(LayoutInflater layoutInflater) {
        // Passing a null parent means no parent can supply layout parameters, so the root's
        // layout_ attributes from the layout file are not applied at inflation.
        return inflate(layoutInflater, null, false);
    }

    public static ControlPanelBinding inflate(
            LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot stays false so the inflated root is returned and not the parent. It is
        // attached below when attachToParent is true, which then needs a non-null viewGroup.
        View inflate = layoutInflater.inflate(ResourceIds2.controlPanel, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        // bind runs on the inflated root whether or not it was attached. A failed lookup throws
        // after addView has already put the view into the parent.
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
