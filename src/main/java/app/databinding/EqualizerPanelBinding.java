/*
 * Wraps the equalizer panel layout: inflate builds the view tree, and bind looks up twelve
 * required children by id in a fixed order before constructing the holder with the LinearLayout
 * root. The fourth pointer is followed by an included toolbar, which is found as a plain View and
 * bound through DualImageLabelBinding, so its children are reached through includedView. If any
 * lookup returns null, the id variable still holds the id just tried, and bind throws a
 * NullPointerException naming that resource.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import app.ids.LayoutIds;
import app.ids.ResourceIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.quavorio.widget.AbortPointer;
import com.quavorio.widget.MicEffectSliderView;

public final class EqualizerPanelBinding implements ViewBinding {
    private final LinearLayout rootView;

    /**
     * Four pointers, four sliders, a list, a scroll container, a title and the include's binding;
     * bind only builds the holder once every one of them was found.
     */
    public final AbortPointer pointerOne;
    public final AbortPointer pointerTwo;
    public final AbortPointer pointerThree;
    public final AbortPointer pointerFour;
    public final DualImageLabelBinding includedView;
    public final MicEffectSliderView sliderOne;
    public final MicEffectSliderView sliderTwo;
    public final MicEffectSliderView sliderThree;
    public final MicEffectSliderView sliderFour;
    public final RecyclerView recyclerView;
    public final NestedScrollView scrollView;
    public final TextView titleView;

    private EqualizerPanelBinding(LinearLayout rootView, AbortPointer pointerOne, AbortPointer pointerTwo, AbortPointer pointerThree, AbortPointer pointerFour, DualImageLabelBinding includedView, MicEffectSliderView sliderOne, MicEffectSliderView sliderTwo, MicEffectSliderView sliderThree, MicEffectSliderView sliderFour, RecyclerView recyclerView, NestedScrollView scrollView, TextView titleView) {
        this.rootView = rootView;
        this.pointerOne = pointerOne;
        this.pointerTwo = pointerTwo;
        this.pointerThree = pointerThree;
        this.pointerFour = pointerFour;
        this.includedView = includedView;
        this.sliderOne = sliderOne;
        this.sliderTwo = sliderTwo;
        this.sliderThree = sliderThree;
        this.sliderFour = sliderFour;
        this.recyclerView = recyclerView;
        this.scrollView = scrollView;
        this.titleView = titleView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root takes no layout params from a container.
     */
    public static EqualizerPanelBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static EqualizerPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching, then adds the view by hand; the
        // parent still supplies layout params. A true flag with a null parent fails at addView.
        View root = inflater.inflate(LayoutIds.equalizerPanel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static EqualizerPanelBinding bind(View rootView) {
        // id is written before each lookup so that, after a break, it names the view that was
        // missing. Example: all four pointers found but the toolbar absent leaves id at eqToolbar,
        // and the message names that resource.
        int id;
        missingId:
        {
            id = ResourceIds.eqPointerOne;
            AbortPointer pointerOne = ViewBindings.findChildViewById(rootView, id);
            if (pointerOne == null) {
                break missingId;
            }

            id = ResourceIds.eqPointerTwo;
            AbortPointer pointerTwo = ViewBindings.findChildViewById(rootView, id);
            if (pointerTwo == null) {
                break missingId;
            }

            id = ResourceIds.eqPointerThree;
            AbortPointer pointerThree = ViewBindings.findChildViewById(rootView, id);
            if (pointerThree == null) {
                break missingId;
            }

            id = ResourceIds.eqPointerFour;
            AbortPointer pointerFour = ViewBindings.findChildViewById(rootView, id);
            if (pointerFour == null) {
                break missingId;
            }

            id = ResourceIds.eqToolbar;
            // The include tag's view is found as a plain View, then handed to DualImageLabelBinding.bind
            // to look up its own children.
            View includedView = ViewBindings.findChildViewById(rootView, id);
            if (includedView == null) {
                break missingId;
            }
            // The include is bound as soon as it is found, before the slider lookups run, so this
            // nested bind happens even if a later lookup fails.
            DualImageLabelBinding binding_includedView = DualImageLabelBinding.bind(includedView);

            id = ResourceIds.eqSliderOne;
            MicEffectSliderView sliderOne = ViewBindings.findChildViewById(rootView, id);
            if (sliderOne == null) {
                break missingId;
            }

            id = ResourceIds.eqSliderTwo;
            MicEffectSliderView sliderTwo = ViewBindings.findChildViewById(rootView, id);
            if (sliderTwo == null) {
                break missingId;
            }

            id = ResourceIds.eqSliderThree;
            MicEffectSliderView sliderThree = ViewBindings.findChildViewById(rootView, id);
            if (sliderThree == null) {
                break missingId;
            }

            id = ResourceIds.eqSliderFour;
            MicEffectSliderView sliderFour = ViewBindings.findChildViewById(rootView, id);
            if (sliderFour == null) {
                break missingId;
            }

            id = ResourceIds.eqRecyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = ResourceIds.eqScrollView;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = ResourceIds.eqTitle;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            // The cast requires the inflated root to be a LinearLayout; another type throws
            // ClassCastException only after all lookups have passed.
            return new EqualizerPanelBinding((LinearLayout) rootView, pointerOne, pointerTwo, pointerThree, pointerFour, binding_includedView, sliderOne, sliderTwo, sliderThree, sliderFour, recyclerView, scrollView, titleView);
        }
        // getResourceName turns the numeric id into its package:type/name form for the message;
        // only the first missing view is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
