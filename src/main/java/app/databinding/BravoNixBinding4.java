/*
 * Declares the abstract data-binding class for the layout ResourceIds2.bravoNixNoPlaying. It holds
 * final references to that layout's views and protected slots for an activity, a no-playing
 * fragment and a view model. Callers get an instance through inflate, which passes the layout id
 * to ViewDataBinding.inflateInternal and casts the result, so the concrete subclass made for that
 * layout supplies the views to the constructor. The three abstract setters belong to that
 * subclass, and the getters only return what it stored in the protected fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;

import com.airbnb.lottie.LottieAnimationView;
import com.quavorio.bravonix.BravoNixActivity;
import com.quavorio.bravonix.BravoNixViewModel;
import com.quavorio.bravonix.fragment.BravoNixNoPlayingFragment;
import com.quavorio.hkone.BravonixOnView;

public abstract class BravoNixBinding4 extends ViewDataBinding {

    /**
     * Five separate BravonixOnView references, held as fields rather than an array, so code that
     * works on all of them must name each one.
     */
    public final BravonixOnView bravonixOnFirst;
    public final BravonixOnView bravonixOnSecond;
    public final BravonixOnView bravonixOnThird;
    public final BravonixOnView bravonixOnFourth;
    public final BravonixOnView bravonixOnFifth;
    public final LottieAnimationView animationView;
    public final Guideline guidelineStart;
    public final Guideline guidelineEnd;
    public final ConstraintLayout layoutTop;
    public final ConstraintLayout layoutMiddle;
    public final ConstraintLayout layoutBottom;
    public final ImageView imageTop;
    public final ImageView imageBottom;
    public final ImageView imageCenter;

    /**
     * These fields are the binding variables. They stay null until a subclass setter stores a
     * value, so each getter below can return null.
     */
    protected BravoNixActivity activity;
    protected BravoNixNoPlayingFragment noPlayingFragment;
    protected BravoNixViewModel viewModel;

    /**
     * The parameters do not follow the field order. After the five BravonixOnView views come the
     * two guidelines, then imageTop and imageBottom, then the three layouts, then animationView
     * and imageCenter. A caller that passes them in field order would fill the wrong fields with
     * views of the same type without any error.
     */
    protected BravoNixBinding4(
            final Object component,
            final View view,
            final int index,
            final BravonixOnView bravonixOnFirst,
            final BravonixOnView bravonixOnSecond,
            final BravonixOnView bravonixOnThird,
            final BravonixOnView bravonixOnFourth,
            final BravonixOnView bravonixOnFifth,
            final Guideline guideLineStart,
            final Guideline guideLineEnd,
            final ImageView imageTop,
            final ImageView imageBottom,
            final ConstraintLayout layoutTop,
            final ConstraintLayout layoutMiddle,
            final ConstraintLayout layoutBottom,
            final LottieAnimationView animationView,
            final ImageView imageCenter) {
        // The third argument is the count of observable local fields that ViewDataBinding tracks
        // for this binding.
        super(component, view, index);
        this.bravonixOnFirst = bravonixOnFirst;
        this.bravonixOnSecond = bravonixOnSecond;
        this.bravonixOnThird = bravonixOnThird;
        this.bravonixOnFourth = bravonixOnFourth;
        this.bravonixOnFifth = bravonixOnFifth;
        this.animationView = animationView;
        this.guidelineStart = guideLineStart;
        this.guidelineEnd = guideLineEnd;
        this.layoutTop = layoutTop;
        this.layoutMiddle = layoutMiddle;
        this.layoutBottom = layoutBottom;
        this.imageTop = imageTop;
        this.imageBottom = imageBottom;
        this.imageCenter = imageCenter;
    }

    /**
     * Uses DataBindingUtil's default component. When attached is true, the inflated view is added
     * to viewGroup, so viewGroup must then be non-null.
     */
    public static BravoNixBinding4 inflate(final LayoutInflater layoutInflater,
                                          final ViewGroup viewGroup, final boolean attached) {
        return inflate(layoutInflater, viewGroup, attached, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static BravoNixBinding4 inflate(final LayoutInflater layoutInflater,
                                          final ViewGroup viewGroup, boolean attacher, final Object component) {
        // The cast holds only if the binding registered for this layout id is a BravoNixBinding4
        // subclass. If it is not, the cast throws ClassCastException here.
        return (BravoNixBinding4) ViewDataBinding.inflateInternal(layoutInflater, ResourceIds2.bravoNixNoPlaying, viewGroup,
                attacher, component);
    }

    /**
     * The subclass setters are expected to store into the protected fields and schedule a rebind.
     * This class does neither itself.
     */
    public abstract void setActivity(final BravoNixActivity activity);

    public abstract void setFragment(final BravoNixNoPlayingFragment fragment);

    public abstract void setViewModel(final BravoNixViewModel viewModel);

    /**
     * Returns the stored activity, or null if setActivity has not been called.
     */
    public BravoNixActivity getActivity() {
        return activity;
    }

    /**
     * Returns the field named noPlayingFragment, which pairs with setFragment rather than with a
     * setter of the same name.
     */
    public BravoNixNoPlayingFragment getFragment() {
        return noPlayingFragment;
    }

    public BravoNixViewModel getViewModel() {
        return viewModel;
    }
}
