/*
 * Holds the views of the musician chooser layout, found by id. bind looks up each required child
 * under the given root and builds the binding, and inflate creates the layout and then calls bind.
 * There are no variables, dirty flags or rebind passes: the fields are fixed once bind returns.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.R;
import com.quavorio.hkone.HMPagerIndicator;
import com.galsaza.view.component.ComponentButton;

/**
 * View binding for the musician chooser (layout party_band_choose_musician): the pager, its
 * indicator, the title and the confirm button. Every view is required.
 */
public final class PagerIndicatorBinding implements ViewBinding {
    public final ComponentButton button;
    public final HMPagerIndicator indicator;
    private final ConstraintLayout mRoot;
    public final ViewPager2 pager;
    public final TextView title;

    private PagerIndicatorBinding(ConstraintLayout root, ComponentButton button, HMPagerIndicator indicator,
            ViewPager2 pager, TextView title) {
        this.mRoot = root;
        this.button = button;
        this.indicator = indicator;
        this.pager = pager;
        this.title = title;
    }

    @Override
    public ConstraintLayout getRoot() {
        return mRoot;
    }

    public static PagerIndicatorBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent, so the root's layout parameters are not resolved and the caller
        // must attach the view.
        return inflate(inflater, null, false);
    }

    public static PagerIndicatorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching and adds the view afterwards, so that root is always the
        // layout's own root view, which bind needs. Inflating with attach set to true would return
        // the parent instead. parent must be non-null when attachToParent is true, or addView
        // throws NullPointerException.
        View root = inflater.inflate(R.layout.party_band_choose_musician, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PagerIndicatorBinding bind(View rootView) {
        // id always holds the id of the latest lookup, so when a lookup fails the exception
        // message names the view that was missing.
        int id;
        // Breaking out of this labeled block skips the return and lands on the throw below it.
        missingId: {
            id = R.id.button;
            ComponentButton button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }
            id = R.id.indicator;
            HMPagerIndicator indicator = ViewBindings.findChildViewById(rootView, id);
            if (indicator == null) {
                break missingId;
            }
            id = R.id.pager;
            ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            // rootView is cast to ConstraintLayout, so binding a root of any other type throws
            // ClassCastException.
            return new PagerIndicatorBinding((ConstraintLayout) rootView, button, indicator, pager, title);
        }
        // getResourceName gives the full package:type/entry name of the missing id.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
