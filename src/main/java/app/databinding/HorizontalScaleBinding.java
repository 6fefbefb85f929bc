/*
 * Produces a view binding for the ResourceIds2.horizontalScale layout. inflate inflates it,
 * optionally adds it to a parent, and calls bind. bind looks up an icon, a small action button, a
 * HorizontalScaleView and two texts in that order. It builds the binding only when all five are
 * present, and otherwise throws a NullPointerException naming the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ids.ResourceIds;
import app.ids.ResourceIds2;

import com.quavorio.partyband.widget.HorizontalScaleView;
import com.quavorio.widget.ComponentSmallButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HorizontalScaleBinding implements ViewBinding {

    /**
     * The views are final and assigned once. When built by bind, none of them is null.
     */
    public final ImageView icon;
    public final ComponentSmallButton actionButton;
    public final HorizontalScaleView scaleView;
    public final TextView leftText;
    public final TextView rightText;
    /**
     * Private root, returned through getRoot with the ConstraintLayout type.
     */
    private final ConstraintLayout root;

    /**
     * Parameter order must match the call in bind. The two TextViews are the left text and then
     * the right text, and swapping them would still compile.
     */
    private HorizontalScaleBinding(
            ConstraintLayout constraintLayout,
            ImageView imageView,
            ComponentSmallButton componentSmallButton,
            HorizontalScaleView horizontalScaleView,
            TextView textView,
            TextView textView2) {
        this.root = constraintLayout;
        this.icon = imageView;
        this.actionButton = componentSmallButton;
        this.scaleView = horizontalScaleView;
        this.leftText = textView;
        this.rightText = textView2;
    }

    public static HorizontalScaleBinding bind(View view) {
        // i tracks the id currently being searched for. On failure it still holds that id. For
        // example, a missing scaleLeftText leaves i at ResourceIds.scaleLeftText, and
        // scaleRightText is never looked up.
        int i = ResourceIds.scaleIcon;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
        if (imageView != null) {
            i = ResourceIds.scaleActionButton;
            // The lookup searches only the children of view. If a view with this id is not a
            // ComponentSmallButton, the cast throws ClassCastException.
            ComponentSmallButton componentSmallButton = (ComponentSmallButton) ViewBindings.findChildViewById(view, i);
            if (componentSmallButton != null) {
                i = ResourceIds.horizontalScaleView;
                HorizontalScaleView horizontalScaleView = (HorizontalScaleView) ViewBindings.findChildViewById(view, i);
                if (horizontalScaleView != null) {
                    i = ResourceIds.scaleLeftText;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                    if (textView != null) {
                        i = ResourceIds.scaleRightText;
                        TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                        if (textView2 != null) {
                            // The root view must be a ConstraintLayout for this cast to succeed.
                            return new HorizontalScaleBinding(
                                    (ConstraintLayout) view,
                                    imageView,
                                    componentSmallButton,
                                    horizontalScaleView,
                                    textView,
                                    textView2);
                        }
                    }
                }
            }
        }
        // Thrown only when a lookup returned null. The message gets the resource name of i from
        // the view's Resources.
        throw new NullPointerException(
                "Missing required view with ID: "
                        .concat(view.getResources().getResourceName(i)));
    }

    public static HorizontalScaleBinding inflate(LayoutInflater layoutInflater) {
        // With a null parent and no attaching, the caller is responsible for placing the returned
        // root.
        return inflate(layoutInflater, null, false);
    }

    public static HorizontalScaleBinding inflate(
            LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is false here. The addView call below does the attaching, so attachToParent
        // true with a null viewGroup throws.
        View inflate = layoutInflater.inflate(ResourceIds2.horizontalScale, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        // bind runs after any addView, so a missing child throws while the view is already
        // attached to the parent.
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
