package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.ResourceIds;
import app.ids.ResourceIds2;
import com.airbnb.lottie.LottieAnimationView;
import com.quavorio.partyband.output.OutputRecordButton;
import com.quavorio.partyband.output.RecordWaveView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for the record panel layout. Every listed view is required, and bind fails on the
 * first one absent.
 */
public final class RecordPanelBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Nested binding built from the view found under the toolbar id.
     */
    @NonNull
    public final DualImageLabelBinding toolbarBinding;

    @NonNull
    public final ConstraintLayout controlsLayout;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final AppCompatImageButton buttonFirst;

    @NonNull
    public final AppCompatImageButton buttonSecond;

    @NonNull
    public final AppCompatImageButton buttonThird;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final LottieAnimationView animationView;

    @NonNull
    public final LinearLayout layoutFirst;

    @NonNull
    public final LinearLayout layoutSecond;

    @NonNull
    public final LinearLayout layoutThird;

    @NonNull
    public final LinearLayout layoutFourth;

    @NonNull
    public final LinearLayout layoutFifth;

    @NonNull
    public final OutputRecordButton recordButton;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final RecordWaveView waveView;

    @NonNull
    public final ToggleButton toggleFirst;

    @NonNull
    public final ToggleButton toggleSecond;

    @NonNull
    public final TextView textFirst;

    @NonNull
    public final TextView textSecond;

    @NonNull
    public final TextView textThird;

    @NonNull
    public final TextView textFourth;

    @NonNull
    public final TextView textFifth;

    @NonNull
    public final TextView textSixth;

    @NonNull
    public final TextView textSeventh;

    @NonNull
    public final TextView textEighth;

    @NonNull
    public final TextView textNinth;

    @NonNull
    public final TextView textTenth;

    @NonNull
    public final TextView textEleventh;

    @NonNull
    public final View separatorView;

    /**
     * Private, so only bind creates instances, and only after every lookup has succeeded.
     */
    private RecordPanelBinding(@NonNull LinearLayout rootView, @NonNull DualImageLabelBinding toolbarBinding, @NonNull ConstraintLayout controlsLayout, @NonNull FrameLayout frameLayout, @NonNull AppCompatImageButton buttonFirst, @NonNull AppCompatImageButton buttonSecond, @NonNull AppCompatImageButton buttonThird, @NonNull ImageView imageView, @NonNull LottieAnimationView animationView, @NonNull LinearLayout layoutFirst, @NonNull LinearLayout layoutSecond, @NonNull LinearLayout layoutThird, @NonNull LinearLayout layoutFourth, @NonNull LinearLayout layoutFifth, @NonNull OutputRecordButton recordButton, @NonNull RecyclerView recyclerView, @NonNull RecordWaveView waveView, @NonNull ToggleButton toggleFirst, @NonNull ToggleButton toggleSecond, @NonNull TextView textFirst, @NonNull TextView textSecond, @NonNull TextView textThird, @NonNull TextView textFourth, @NonNull TextView textFifth, @NonNull TextView textSixth, @NonNull TextView textSeventh, @NonNull TextView textEighth, @NonNull TextView textNinth, @NonNull TextView textTenth, @NonNull TextView textEleventh, @NonNull View separatorView) {
        this.rootView = rootView;
        this.toolbarBinding = toolbarBinding;
        this.controlsLayout = controlsLayout;
        this.frameLayout = frameLayout;
        this.buttonFirst = buttonFirst;
        this.buttonSecond = buttonSecond;
        this.buttonThird = buttonThird;
        this.imageView = imageView;
        this.animationView = animationView;
        this.layoutFirst = layoutFirst;
        this.layoutSecond = layoutSecond;
        this.layoutThird = layoutThird;
        this.layoutFourth = layoutFourth;
        this.layoutFifth = layoutFifth;
        this.recordButton = recordButton;
        this.recyclerView = recyclerView;
        this.waveView = waveView;
        this.toggleFirst = toggleFirst;
        this.toggleSecond = toggleSecond;
        this.textFirst = textFirst;
        this.textSecond = textSecond;
        this.textThird = textThird;
        this.textFourth = textFourth;
        this.textFifth = textFifth;
        this.textSixth = textSixth;
        this.textSeventh = textSeventh;
        this.textEighth = textEighth;
        this.textNinth = textNinth;
        this.textTenth = textTenth;
        this.textEleventh = textEleventh;
        this.separatorView = separatorView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecordPanelBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root is returned unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecordPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach set to false lets it supply layout params for the root,
        // while the inflated root itself is returned. Attaching happens below.
        View root = inflater.inflate(ResourceIds2.record_panel, parent, false);
        // If attachToParent is true and the parent is null, addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecordPanelBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up. When a lookup fails, it still holds that id and names the
        // missing view in the exception.
        int id;
        missingId: {
            id = ResourceIds.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            // A missing toolbar skips the whole block and reaches the throw with id still set to
            // the toolbar id.
            if (toolbar != null) {
                // The toolbar is bound as a nested binding before any of the remaining views is
                // looked up.
                DualImageLabelBinding toolbarBinding = DualImageLabelBinding.bind(toolbar);
                // Lookups run in field order. Reordering them changes which id is reported when
                // several views are missing.
                id = ResourceIds.controls_layout;
                ConstraintLayout controlsLayout = ViewBindings.findChildViewById(rootView, id);
                if (controlsLayout == null) {
                    break missingId;
                }

                id = ResourceIds.frame_layout;
                FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
                if (frameLayout == null) {
                    break missingId;
                }

                id = ResourceIds.button_first;
                AppCompatImageButton buttonFirst = ViewBindings.findChildViewById(rootView, id);
                if (buttonFirst == null) {
                    break missingId;
                }

                id = ResourceIds.button_second;
                AppCompatImageButton buttonSecond = ViewBindings.findChildViewById(rootView, id);
                if (buttonSecond == null) {
                    break missingId;
                }

                id = ResourceIds.button_third;
                AppCompatImageButton buttonThird = ViewBindings.findChildViewById(rootView, id);
                if (buttonThird == null) {
                    break missingId;
                }

                id = ResourceIds.image_view;
                ImageView imageView = ViewBindings.findChildViewById(rootView, id);
                if (imageView == null) {
                    break missingId;
                }

                id = ResourceIds.animation_view;
                LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
                if (animationView == null) {
                    break missingId;
                }

                id = ResourceIds.layout_first;
                LinearLayout layoutFirst = ViewBindings.findChildViewById(rootView, id);
                if (layoutFirst == null) {
                    break missingId;
                }

                id = ResourceIds.layout_second;
                LinearLayout layoutSecond = ViewBindings.findChildViewById(rootView, id);
                if (layoutSecond == null) {
                    break missingId;
                }

                id = ResourceIds.layout_third;
                LinearLayout layoutThird = ViewBindings.findChildViewById(rootView, id);
                if (layoutThird == null) {
                    break missingId;
                }

                id = ResourceIds.layout_fourth;
                LinearLayout layoutFourth = ViewBindings.findChildViewById(rootView, id);
                if (layoutFourth == null) {
                    break missingId;
                }

                id = ResourceIds.layout_fifth;
                LinearLayout layoutFifth = ViewBindings.findChildViewById(rootView, id);
                if (layoutFifth == null) {
                    break missingId;
                }

                id = ResourceIds.record_button;
                OutputRecordButton recordButton = ViewBindings.findChildViewById(rootView, id);
                if (recordButton == null) {
                    break missingId;
                }

                id = ResourceIds.recycler_view;
                RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                if (recyclerView == null) {
                    break missingId;
                }

                id = ResourceIds.wave_view;
                RecordWaveView waveView = ViewBindings.findChildViewById(rootView, id);
                if (waveView == null) {
                    break missingId;
                }

                id = ResourceIds.toggle_first;
                ToggleButton toggleFirst = ViewBindings.findChildViewById(rootView, id);
                if (toggleFirst == null) {
                    break missingId;
                }

                id = ResourceIds.toggle_second;
                ToggleButton toggleSecond = ViewBindings.findChildViewById(rootView, id);
                if (toggleSecond == null) {
                    break missingId;
                }

                id = ResourceIds.text_first;
                TextView textFirst = ViewBindings.findChildViewById(rootView, id);
                if (textFirst == null) {
                    break missingId;
                }

                id = ResourceIds.text_second;
                TextView textSecond = ViewBindings.findChildViewById(rootView, id);
                if (textSecond == null) {
                    break missingId;
                }

                id = ResourceIds.text_third;
                TextView textThird = ViewBindings.findChildViewById(rootView, id);
                if (textThird == null) {
                    break missingId;
                }

                id = ResourceIds.text_fourth;
                TextView textFourth = ViewBindings.findChildViewById(rootView, id);
                if (textFourth == null) {
                    break missingId;
                }

                id = ResourceIds.text_fifth;
                TextView textFifth = ViewBindings.findChildViewById(rootView, id);
                if (textFifth == null) {
                    break missingId;
                }

                id = ResourceIds.text_sixth;
                TextView textSixth = ViewBindings.findChildViewById(rootView, id);
                if (textSixth == null) {
                    break missingId;
                }

                id = ResourceIds.text_seventh;
                TextView textSeventh = ViewBindings.findChildViewById(rootView, id);
                if (textSeventh == null) {
                    break missingId;
                }

                id = ResourceIds.text_eighth;
                TextView textEighth = ViewBindings.findChildViewById(rootView, id);
                if (textEighth == null) {
                    break missingId;
                }

                id = ResourceIds.text_ninth;
                TextView textNinth = ViewBindings.findChildViewById(rootView, id);
                if (textNinth == null) {
                    break missingId;
                }

                id = ResourceIds.text_tenth;
                TextView textTenth = ViewBindings.findChildViewById(rootView, id);
                if (textTenth == null) {
                    break missingId;
                }

                id = ResourceIds.text_eleventh;
                TextView textEleventh = ViewBindings.findChildViewById(rootView, id);
                if (textEleventh == null) {
                    break missingId;
                }

                id = ResourceIds.separator_view;
                View separatorView = ViewBindings.findChildViewById(rootView, id);
                if (separatorView == null) {
                    break missingId;
                }

                // The root is cast to LinearLayout, so any other root type throws
                // ClassCastException.
                return new RecordPanelBinding((LinearLayout) rootView, toolbarBinding, controlsLayout, frameLayout, buttonFirst, buttonSecond, buttonThird, imageView, animationView, layoutFirst, layoutSecond, layoutThird, layoutFourth, layoutFifth, recordButton, recyclerView, waveView, toggleFirst, toggleSecond, textFirst, textSecond, textThird, textFourth, textFifth, textSixth, textSeventh, textEighth, textNinth, textTenth, textEleventh, separatorView);
            }
        }
        // getResourceName turns the numeric id into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
