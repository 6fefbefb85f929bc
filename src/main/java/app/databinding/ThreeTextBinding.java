/*
 * View binding for a LinearLayout that holds three TextViews: inflate loads threeTextLayout, and
 * bind looks up each child by id and throws a NullPointerException naming the first id not found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ids.ResourceIds;
import app.ids.ResourceIds2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ThreeTextBinding implements ViewBinding {
    private final LinearLayout root;

    public final TextView textOne;

    public final TextView textThree;

    public final TextView textTwo;

    private ThreeTextBinding(LinearLayout root, TextView textOne, TextView textTwo, TextView textThree) {
        this.root = root;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
    }

    @Override
    public LinearLayout getRoot() {
        return this.root;
    }

    public static ThreeTextBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ThreeTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent is never passed to the inflater; the root is added by hand instead, so
        // true with a null parent fails at addView.
        View root = inflater.inflate(ResourceIds2.threeTextLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ThreeTextBinding bind(View rootView) {
        // id always holds the last id looked up, so the message below names the view that was
        // missing.
        int id = ResourceIds.textOne;
        TextView textOne = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (textOne != null) {
            id = ResourceIds.textTwo;
            TextView textTwo = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textTwo != null) {
                id = ResourceIds.textThree;
                TextView textThree = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (textThree != null) {
                    // The cast assumes the root view itself is a LinearLayout.
                    return new ThreeTextBinding((LinearLayout) rootView, textOne, textTwo, textThree);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
