/*
 * View binding for a layout with six preset-knob includes, three vertical-fader includes and an
 * image. bind looks up each required child in a fixed order and wraps each include in its own
 * binding as soon as it is found. It returns a binding only when all nine children are present and
 * otherwise throws. There is no inflate method, so callers inflate the layout themselves and pass
 * its root to bind.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import app.ids.ResourceIds;

public final class StackedCardsBinding implements androidx.viewbinding.ViewBinding {

    private final View rootView;

    public final PresetKnobBinding firstItem;

    public final PresetKnobBinding secondItem;

    public final AppCompatImageView imageView;

    public final VerticalFaderBinding firstCard;

    public final VerticalFaderBinding secondCard;

    public final VerticalFaderBinding thirdCard;

    public final PresetKnobBinding fourthItem;

    public final PresetKnobBinding fifthItem;

    public final PresetKnobBinding sixthItem;

    /**
     * Parameter order differs from field order: imageView comes last, after the six knobs and
     * three faders.
     */
    private StackedCardsBinding(View rootView, PresetKnobBinding firstItem, PresetKnobBinding secondItem, VerticalFaderBinding firstCard, VerticalFaderBinding secondCard, VerticalFaderBinding thirdCard, PresetKnobBinding fourthItem, PresetKnobBinding fifthItem, PresetKnobBinding sixthItem, AppCompatImageView imageView) {
        this.rootView = rootView;
        this.firstItem = firstItem;
        this.secondItem = secondItem;
        this.firstCard = firstCard;
        this.secondCard = secondCard;
        this.thirdCard = thirdCard;
        this.fourthItem = fourthItem;
        this.fifthItem = fifthItem;
        this.sixthItem = sixthItem;
        this.imageView = imageView;
    }

    public static StackedCardsBinding bind(View rootView) {
        // i always holds the id being looked up. When a lookup returns null, control falls through
        // to the throw with that id, so the error names the first missing view and later views are
        // not searched.
        int i = ResourceIds.stackedFirstItem;
        View firstItem = androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (firstItem != null) {
            PresetKnobBinding binding1 = PresetKnobBinding.bind(firstItem);
            i = ResourceIds.stackedSecondItem;
            View secondItem = androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
            if (secondItem != null) {
                PresetKnobBinding binding2 = PresetKnobBinding.bind(secondItem);
                i = ResourceIds.stackedFirstCard;
                View firstCard = androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
                if (firstCard != null) {
                    VerticalFaderBinding binding3 = VerticalFaderBinding.bind(firstCard);
                    i = ResourceIds.stackedSecondCard;
                    View secondCard = androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
                    if (secondCard != null) {
                        VerticalFaderBinding binding4 = VerticalFaderBinding.bind(secondCard);
                        i = ResourceIds.stackedThirdCard;
                        View thirdCard = androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
                        if (thirdCard != null) {
                            VerticalFaderBinding binding5 = VerticalFaderBinding.bind(thirdCard);
                            i = ResourceIds.stackedFourthItem;
                            View fourthItem = androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
                            if (fourthItem != null) {
                                PresetKnobBinding binding6 = PresetKnobBinding.bind(fourthItem);
                                i = ResourceIds.stackedFifthItem;
                                View fifthItem = androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
                                if (fifthItem != null) {
                                    PresetKnobBinding binding7 = PresetKnobBinding.bind(fifthItem);
                                    i = ResourceIds.stackedSixthItem;
                                    View sixthItem = androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
                                    if (sixthItem != null) {
                                        PresetKnobBinding binding8 = PresetKnobBinding.bind(sixthItem);
                                        i = ResourceIds.stackedImage;
                                        // findChildViewById is generic, so the result takes its
                                        // type from this assignment. A view of another type with
                                        // this id would fail with ClassCastException here.
                                        AppCompatImageView imageView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
                                        if (imageView != null) {
                                            return new StackedCardsBinding(rootView, binding1, binding2, binding3, binding4, binding5, binding6, binding7, binding8, imageView);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the id into its package:type/name form for the message. It throws
        // Resources.NotFoundException if the id is unknown.
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public View getRoot() {
        // Returns the same view that was given to bind.
        return rootView;
    }

}
