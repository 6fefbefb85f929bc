/*
 * Creates a view binding for the ResourceIds2.doubleSwitcherList layout. inflate inflates the
 * layout and may attach it to a parent, then hands the root to bind. bind resolves five required
 * children (a double switcher, a RecyclerView and three texts) in a fixed order and returns the
 * binding only if all of them are found. Otherwise it throws a NullPointerException naming the
 * first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ids.ResourceIds;
import app.ids.ResourceIds2;

import com.quavorio.widget.ComponentButtonDoubleSwitcher;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/*
 Double switcher list Layout
 */
public final class DoubleSwitcherListBinding implements ViewBinding {

    /**
     * Public views are final. They are assigned once in the constructor and are non-null when
     * built through bind.
     */
    public final ComponentButtonDoubleSwitcher switcher;
    /**
     * The root is private and is exposed only through getRoot.
     */
    private final LinearLayout root;
    public final RecyclerView recyclerView;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView footerText;

    /**
     * The argument order must match the constructor call in bind, since the three TextView
     * parameters share a type and a swap would compile without error.
     */
    private DoubleSwitcherListBinding(
            LinearLayout linearLayout,
            ComponentButtonDoubleSwitcher switcher,
            RecyclerView recyclerView,
            TextView textView,
            TextView textView2,
            TextView textView3) {
        this.root = linearLayout;
        this.switcher = switcher;
        this.recyclerView = recyclerView;
        this.titleText = textView;
        this.subtitleText = textView2;
        this.footerText = textView3;
    }

    public static DoubleSwitcherListBinding bind(View view) {
        // Each lookup first overwrites i, so the exception message names the first missing view.
        // For example, if switcherSubtitleText is absent, the message names it, and
        // switcherFooterText is never searched for.
        int i = ResourceIds.doubleSwitcher;
        ComponentButtonDoubleSwitcher componentButtonDoubleSwitcher =
                (ComponentButtonDoubleSwitcher) ViewBindings.findChildViewById(view, i);
        if (componentButtonDoubleSwitcher != null) {
            i = ResourceIds.switcherRecyclerView;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, i);
            if (recyclerView != null) {
                i = ResourceIds.switcherTitleText;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                if (textView != null) {
                    i = ResourceIds.switcherSubtitleText;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                    if (textView2 != null) {
                        i = ResourceIds.switcherFooterText;
                        TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i);
                        if (textView3 != null) {
                            // The cast requires the root to be a LinearLayout. Any other root type
                            // throws ClassCastException after all the child lookups succeed.
                            return new DoubleSwitcherListBinding(
                                    (LinearLayout) view,
                                    componentButtonDoubleSwitcher,
                                    recyclerView,
                                    textView,
                                    textView2,
                                    textView3);
                        }
                    }
                }
            }
        }
        // Reached only if one lookup returned null. The views resolved before it are discarded.
        throw new NullPointerException(
                "Missing required view with ID: "
                        .concat(view.getResources().getResourceName(i)));
    }

    public static DoubleSwitcherListBinding inflate(LayoutInflater layoutInflater) {
        // Inflates with no parent and no attaching, so the caller must add the returned root to a
        // container itself.
        return inflate(layoutInflater, null, false);
    }

    public static DoubleSwitcherListBinding inflate(
            LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The parent is passed for layout parameters but not attached to. When attachToParent is
        // true it is added afterwards, so viewGroup must then be non-null.
        View inflate = layoutInflater.inflate(ResourceIds2.doubleSwitcherList, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        // When attachToParent is true, the view is already in viewGroup before bind runs, so a
        // bind failure leaves it attached.
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.root;
    }
}
