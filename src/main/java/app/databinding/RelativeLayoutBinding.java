/*
 * Provides a view binding for a RelativeLayout that holds a nested RelativeLayout and a TextView.
 * bind looks both children up by id under the given view and stops at the first one missing.
 * Otherwise it wraps the view, cast to RelativeLayout, together with the two children, and getRoot
 * returns that cast view.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ids.ResourceIds;

public final class RelativeLayoutBinding implements androidx.viewbinding.ViewBinding {

    public final RelativeLayout layout;
    public final TextView textView;
    private final RelativeLayout rootView;

    private RelativeLayoutBinding(RelativeLayout rootView, RelativeLayout layout,
                                  TextView textView) {
        this.rootView = rootView;
        this.layout = layout;
        this.textView = textView;
    }

    /**
     * The view passed in must itself be a RelativeLayout, or the cast at construction throws
     * ClassCastException.
     */
    public static RelativeLayoutBinding bind(View view) {
        int viewId;

        // viewId always holds the id being looked up, so the exception names the first missing
        // view: if itemLayout is found but itemText is not, the message names itemText.
        viewId = ResourceIds.itemLayout;
        RelativeLayout layout = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, viewId);
        if (layout != null) {
            viewId = ResourceIds.itemText;
            TextView textView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, viewId);
            if (textView != null) {
                return new RelativeLayoutBinding((RelativeLayout) view, layout, textView);
            }
        }

        // Reached only when a lookup returns null.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
