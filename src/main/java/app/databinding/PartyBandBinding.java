/*
 * Binds the party_band layout with plain view binding, which has no variables, no observers and no
 * rebinding. It holds final references to eighteen views found by id, the included toolbar's
 * binding and the root. inflate inflates the layout and hands the root to bind, which looks up
 * each required id in turn and builds the instance only when every lookup succeeds. The first
 * missing id ends the lookup and is reported by resource name in a NullPointerException. The root
 * must be a LinearLayout, because bind casts it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.quavorio.partyband.widget.CircleSliderView;

import app.R;

public final class PartyBandBinding implements ViewBinding {
    /**
     * The inflated root itself, returned by getRoot; it is not looked up by id.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Found under id art_text.
     */
    @NonNull
    public final TextView artistText;

    /**
     * Found under id bottom_layout.
     */
    @NonNull
    public final LinearLayout rgMetronome;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ConstraintLayout controlLayout;

    @NonNull
    public final ConstraintLayout footerLayout;

    /**
     * Found under id line_footer; any View type is accepted.
     */
    @NonNull
    public final View divider;

    /**
     * Found under id party_band_control_view.
     */
    @NonNull
    public final CircleSliderView circleSlider;

    /**
     * Found under id proximity_image.
     */
    @NonNull
    public final LottieAnimationView lavTapping;

    /**
     * Found under id alb_text.
     */
    @NonNull
    public final TextView albumText;

    /**
     * Found under id current_duration.
     */
    @NonNull
    public final TextView durationText;

    /**
     * Found under id current_elapsed.
     */
    @NonNull
    public final TextView elapsedText;

    /**
     * Found under id party_band_shuffle_btn_view.
     */
    @NonNull
    public final ImageView modeIcon;

    /**
     * Found under id party_band_next_btn_view.
     */
    @NonNull
    public final ImageView decreaseButton;

    /**
     * Found under id party_band_play_btn_view.
     */
    @NonNull
    public final ImageView playButton;

    /**
     * Found under id party_band_prev_btn_view.
     */
    @NonNull
    public final ImageView increaseButton;

    /**
     * Found under id party_band_status_text_view.
     */
    @NonNull
    public final TextView btnDrum44;

    /**
     * Found under id party_band_title_text_view.
     */
    @NonNull
    public final TextView tvBpm;

    /**
     * The binding of the included layout, built from the view with id toolbar.
     */
    @NonNull
    public final DualImageLabelBinding toolbar;

    /**
     * Found under id party_band_volume_btn_view.
     */
    @NonNull
    public final ImageView tapButton;

    /**
     * Stores the references without checks; bind, its only caller, has already verified each one
     * is non-null.
     */
    private PartyBandBinding(@NonNull LinearLayout rootView, @NonNull TextView artistText,
            @NonNull LinearLayout rgMetronome, @NonNull ConstraintLayout contentLayout,
            @NonNull ConstraintLayout controlLayout, @NonNull ConstraintLayout footerLayout,
            @NonNull View divider, @NonNull CircleSliderView circleSlider,
            @NonNull LottieAnimationView lavTapping, @NonNull TextView albumText,
            @NonNull TextView durationText, @NonNull TextView elapsedText,
            @NonNull ImageView modeIcon, @NonNull ImageView decreaseButton,
            @NonNull ImageView playButton, @NonNull ImageView increaseButton,
            @NonNull TextView btnDrum44, @NonNull TextView tvBpm,
            @NonNull DualImageLabelBinding toolbar, @NonNull ImageView tapButton) {
        this.rootView = rootView;
        this.artistText = artistText;
        this.rgMetronome = rgMetronome;
        this.contentLayout = contentLayout;
        this.controlLayout = controlLayout;
        this.footerLayout = footerLayout;
        this.divider = divider;
        this.circleSlider = circleSlider;
        this.lavTapping = lavTapping;
        this.albumText = albumText;
        this.durationText = durationText;
        this.elapsedText = elapsedText;
        this.modeIcon = modeIcon;
        this.decreaseButton = decreaseButton;
        this.playButton = playButton;
        this.increaseButton = increaseButton;
        this.btnDrum44 = btnDrum44;
        this.tvBpm = tvBpm;
        this.toolbar = toolbar;
        this.tapButton = tapButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PartyBandBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and is left unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PartyBandBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root rather than the parent,
        // which bind needs. The parent still supplies layout params, and attaching happens
        // separately below.
        View root = inflater.inflate(R.layout.party_band, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PartyBandBinding bind(@NonNull View rootView) {
        // Leaving the block means a required view was not found; id then names it.
        int id;
        // Lookups run in this fixed order, so when several views are missing, the one reported is
        // the earliest in this order.
        missingId: {
            id = R.id.toolbar;
            // findChildViewById searches the root's descendants, not the root view itself.
            View _toolbar = ViewBindings.findChildViewById(rootView, id);
            if (_toolbar == null) {
                break missingId;
            }
            // The toolbar is an included layout. Its children are bound by DualImageLabelBinding and are
            // not checked here.
            DualImageLabelBinding toolbar = DualImageLabelBinding.bind(_toolbar);

            id = R.id.alb_text;
            TextView albumText = ViewBindings.findChildViewById(rootView, id);
            if (albumText == null) {
                break missingId;
            }

            id = R.id.content_layout;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.control_layout;
            ConstraintLayout controlLayout = ViewBindings.findChildViewById(rootView, id);
            if (controlLayout == null) {
                break missingId;
            }

            id = R.id.party_band_control_view;
            CircleSliderView circleSlider = ViewBindings.findChildViewById(rootView, id);
            if (circleSlider == null) {
                break missingId;
            }

            id = R.id.party_band_shuffle_btn_view;
            ImageView modeIcon = ViewBindings.findChildViewById(rootView, id);
            if (modeIcon == null) {
                break missingId;
            }

            id = R.id.party_band_next_btn_view;
            ImageView decreaseButton = ViewBindings.findChildViewById(rootView, id);
            if (decreaseButton == null) {
                break missingId;
            }

            id = R.id.party_band_play_btn_view;
            ImageView playButton = ViewBindings.findChildViewById(rootView, id);
            if (playButton == null) {
                break missingId;
            }

            id = R.id.party_band_prev_btn_view;
            ImageView increaseButton = ViewBindings.findChildViewById(rootView, id);
            if (increaseButton == null) {
                break missingId;
            }

            id = R.id.party_band_volume_btn_view;
            ImageView tapButton = ViewBindings.findChildViewById(rootView, id);
            if (tapButton == null) {
                break missingId;
            }

            id = R.id.proximity_image;
            LottieAnimationView lavTapping = ViewBindings.findChildViewById(rootView, id);
            if (lavTapping == null) {
                break missingId;
            }

            id = R.id.footer_layout;
            ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = R.id.art_text;
            TextView artistText = ViewBindings.findChildViewById(rootView, id);
            if (artistText == null) {
                break missingId;
            }

            id = R.id.current_duration;
            TextView durationText = ViewBindings.findChildViewById(rootView, id);
            if (durationText == null) {
                break missingId;
            }

            id = R.id.current_elapsed;
            TextView elapsedText = ViewBindings.findChildViewById(rootView, id);
            if (elapsedText == null) {
                break missingId;
            }

            id = R.id.party_band_status_text_view;
            TextView btnDrum44 = ViewBindings.findChildViewById(rootView, id);
            if (btnDrum44 == null) {
                break missingId;
            }

            id = R.id.bottom_layout;
            LinearLayout rgMetronome = ViewBindings.findChildViewById(rootView, id);
            if (rgMetronome == null) {
                break missingId;
            }

            id = R.id.party_band_title_text_view;
            TextView tvBpm = ViewBindings.findChildViewById(rootView, id);
            if (tvBpm == null) {
                break missingId;
            }

            id = R.id.line_footer;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a LinearLayout; any other type throws
            // ClassCastException here.
            return new PartyBandBinding((LinearLayout) rootView, artistText, rgMetronome,
                    contentLayout, controlLayout, footerLayout, divider, circleSlider, lavTapping,
                    albumText, durationText, elapsedText, modeIcon, decreaseButton, playButton,
                    increaseButton, btnDrum44, tvBpm, toolbar, tapButton);
        }
        // id still holds the last id assigned, which is the one whose lookup failed;
        // getResourceName gives it as package:type/name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
