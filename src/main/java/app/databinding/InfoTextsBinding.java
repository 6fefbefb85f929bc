/*
 * View binding for a LinearLayout holding seven TextViews, with no data-binding variables. inflate
 * builds the layout and hands the root to bind, which looks up each child by ID in a fixed order.
 * A binding is returned only when all seven are found. At the first missing view, bind throws with
 * that view's resource name, so a layout edit that drops or renames an ID fails at bind time
 * rather than later through a null field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ids.ResourceIds;
import app.ids.ResourceIds2;

public final class InfoTextsBinding implements androidx.viewbinding.ViewBinding {
    public final TextView textOne;
    public final TextView textThree;
    public final TextView textFour;
    public final TextView textTwo;
    public final TextView textFive;
    public final TextView textSix;
    public final TextView textSeven;
    /**
     * Returned by getRoot. bind casts the passed root to LinearLayout, so a root of another type
     * throws ClassCastException.
     */
    private final LinearLayout rootLayout;

    private InfoTextsBinding(LinearLayout rootLayout, TextView textOne,
            TextView textTwo, TextView textThree, TextView textFour,
            TextView textFive, TextView textSix, TextView textSeven) {
        this.rootLayout = rootLayout;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.textFour = textFour;
        this.textFive = textFive;
        this.textSix = textSix;
        this.textSeven = textSeven;
    }

    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }

    public static InfoTextsBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent, so the returned root is never attached.
        return inflate(inflater, null, false);
    }

    public static InfoTextsBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Always inflates without attaching, then adds the view by hand. With attachToParent true,
        // the returned binding still wraps the inflated layout rather than the parent that
        // LayoutInflater would return. In that case parent must be non-null, because addView is
        // called on it.
        View root = inflater.inflate(ResourceIds2.infoTexts, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static InfoTextsBinding bind(View root) {
        // id always holds the ID being looked up, so when the nested checks fall through it names
        // the first missing view. For example, if textOne and textTwo exist but textThree is
        // absent, id is ResourceIds.textThree at the throw.
        int id;
        id = ResourceIds.textOne;
        TextView textOne = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(root, id);
        if (textOne != null) {
            id = ResourceIds.textTwo;
            TextView textTwo = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(root, id);
            if (textTwo != null) {
                id = ResourceIds.textThree;
                TextView textThree = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(root, id);
                if (textThree != null) {
                    id = ResourceIds.textFour;
                    TextView textFour = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(root, id);
                    if (textFour != null) {
                        id = ResourceIds.textFive;
                        TextView textFive = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(root, id);
                        if (textFive != null) {
                            id = ResourceIds.textSix;
                            TextView textSix = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(root, id);
                            if (textSix != null) {
                                id = ResourceIds.textSeven;
                                TextView textSeven = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(root, id);
                                if (textSeven != null) {
                                    return new InfoTextsBinding((LinearLayout) root, textOne, textTwo, textThree, textFour, textFive, textSix, textSeven);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the ID into its resource
        // name for the message.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
