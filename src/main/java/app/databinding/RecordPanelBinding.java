/*
 * Holds typed references to every child of the recording panel layout, whose root is a
 * LinearLayout, including a nested title bar binding. inflate builds the view tree from the layout
 * resource and hands the root to bind. bind looks up each child by id in a fixed order and either
 * constructs the binding or throws naming the first id not found. All fields are final and set
 * once in the private constructor, so bind is the only way to get an instance.
 */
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

public final class RecordPanelBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final DualImageLabelBinding titleBar;

    @NonNull
    public final ConstraintLayout clHighlightFloat;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final AppCompatImageButton btnStoreFlashDrive;

    @NonNull
    public final AppCompatImageButton btnStorePc;

    @NonNull
    public final AppCompatImageButton btnStorePhone;

    @NonNull
    public final ImageView btnCloseHighlight;

    @NonNull
    public final LottieAnimationView lavStarting;

    @NonNull
    public final LinearLayout llPcOutputTip;

    @NonNull
    public final LinearLayout llRecordControls;

    @NonNull
    public final LinearLayout llRecordOptions;

    @NonNull
    public final LinearLayout llSeparateTracks;

    @NonNull
    public final LinearLayout layoutFifth;

    @NonNull
    public final OutputRecordButton recordButton;

    @NonNull
    public final RecyclerView rvRecordings;

    @NonNull
    public final RecordWaveView recordWaveView;

    @NonNull
    public final ToggleButton tbDirectMonitor;

    @NonNull
    public final ToggleButton tbSeparateTracks;

    @NonNull
    public final TextView tvDirectMonitor;

    @NonNull
    public final TextView tvElapsedTime;

    @NonNull
    public final TextView tvHighlightMessage;

    @NonNull
    public final TextView tvRecordingsTitle;

    @NonNull
    public final TextView tvSeparateTracks;

    @NonNull
    public final TextView tvStatus;

    @NonNull
    public final TextView tvStoreFlashDrive;

    @NonNull
    public final TextView tvStorePc;

    @NonNull
    public final TextView tvStorePhone;

    @NonNull
    public final TextView textTenth;

    @NonNull
    public final TextView textEleventh;

    @NonNull
    public final View separatorView;

    /**
     * Only bind calls this, and only after every lookup has returned non-null, so each field is
     * guaranteed to hold a view.
     */
    private RecordPanelBinding(@NonNull LinearLayout rootView, @NonNull DualImageLabelBinding titleBar, @NonNull ConstraintLayout clHighlightFloat, @NonNull FrameLayout frameLayout, @NonNull AppCompatImageButton btnStoreFlashDrive, @NonNull AppCompatImageButton btnStorePc, @NonNull AppCompatImageButton btnStorePhone, @NonNull ImageView btnCloseHighlight, @NonNull LottieAnimationView lavStarting, @NonNull LinearLayout llPcOutputTip, @NonNull LinearLayout llRecordControls, @NonNull LinearLayout llRecordOptions, @NonNull LinearLayout llSeparateTracks, @NonNull LinearLayout layoutFifth, @NonNull OutputRecordButton recordButton, @NonNull RecyclerView rvRecordings, @NonNull RecordWaveView recordWaveView, @NonNull ToggleButton tbDirectMonitor, @NonNull ToggleButton tbSeparateTracks, @NonNull TextView tvDirectMonitor, @NonNull TextView tvElapsedTime, @NonNull TextView tvHighlightMessage, @NonNull TextView tvRecordingsTitle, @NonNull TextView tvSeparateTracks, @NonNull TextView tvStatus, @NonNull TextView tvStoreFlashDrive, @NonNull TextView tvStorePc, @NonNull TextView tvStorePhone, @NonNull TextView textTenth, @NonNull TextView textEleventh, @NonNull View separatorView) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.clHighlightFloat = clHighlightFloat;
        this.frameLayout = frameLayout;
        this.btnStoreFlashDrive = btnStoreFlashDrive;
        this.btnStorePc = btnStorePc;
        this.btnStorePhone = btnStorePhone;
        this.btnCloseHighlight = btnCloseHighlight;
        this.lavStarting = lavStarting;
        this.llPcOutputTip = llPcOutputTip;
        this.llRecordControls = llRecordControls;
        this.llRecordOptions = llRecordOptions;
        this.llSeparateTracks = llSeparateTracks;
        this.layoutFifth = layoutFifth;
        this.recordButton = recordButton;
        this.rvRecordings = rvRecordings;
        this.recordWaveView = recordWaveView;
        this.tbDirectMonitor = tbDirectMonitor;
        this.tbSeparateTracks = tbSeparateTracks;
        this.tvDirectMonitor = tvDirectMonitor;
        this.tvElapsedTime = tvElapsedTime;
        this.tvHighlightMessage = tvHighlightMessage;
        this.tvRecordingsTitle = tvRecordingsTitle;
        this.tvSeparateTracks = tvSeparateTracks;
        this.tvStatus = tvStatus;
        this.tvStoreFlashDrive = tvStoreFlashDrive;
        this.tvStorePc = tvStorePc;
        this.tvStorePhone = tvStorePhone;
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
        // Inflates without a parent, so layout params that depend on a parent are not applied and
        // the root stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecordPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is always inflated with attach set to false and added by hand afterwards, so
        // bind sees the layout's own root. With attach set to true, LayoutInflater would return
        // the parent instead of that root.
        View root = inflater.inflate(ResourceIds2.record_panel, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs only after the optional addView, so when attachToParent is true the view is
        // already in parent by the time the child lookups start.
        return bind(root);
    }

    @NonNull
    public static RecordPanelBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress. When a lookup fails, control leaves the labelled
        // block with id still set to that failed id, and the code after the block turns it into
        // the exception message.
        int id;
        missingId: {
            // The toolbar uses an inverted test. When it is missing, the if body is skipped,
            // control runs off the end of the labelled block, and id is still the toolbar id.
            id = ResourceIds.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar != null) {
                // The toolbar view itself is handed to DualImageLabelBinding.bind, and the
                // titleBar field holds the result rather than the toolbar view.
                DualImageLabelBinding titleBar = DualImageLabelBinding.bind(toolbar);
                // From here each child follows the same pattern: set id, search under rootView,
                // break out on null. The order fixes which id is reported when several are absent.
                // For example, if both frame_layout and record_button are missing, only
                // frame_layout is named.
                id = ResourceIds.controls_layout;
                ConstraintLayout clHighlightFloat = ViewBindings.findChildViewById(rootView, id);
                if (clHighlightFloat == null) {
                    break missingId;
                }

                id = ResourceIds.frame_layout;
                FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
                if (frameLayout == null) {
                    break missingId;
                }

                // Field names and resource ids differ here: the three store buttons are looked up
                // under button_first, button_second and button_third, so renaming one side does
                // not rename the other.
                id = ResourceIds.button_first;
                AppCompatImageButton btnStoreFlashDrive = ViewBindings.findChildViewById(rootView, id);
                if (btnStoreFlashDrive == null) {
                    break missingId;
                }

                id = ResourceIds.button_second;
                AppCompatImageButton btnStorePc = ViewBindings.findChildViewById(rootView, id);
                if (btnStorePc == null) {
                    break missingId;
                }

                id = ResourceIds.button_third;
                AppCompatImageButton btnStorePhone = ViewBindings.findChildViewById(rootView, id);
                if (btnStorePhone == null) {
                    break missingId;
                }

                // The close control is declared as a plain ImageView, so findChildViewById is
                // typed to that class. A view of an unrelated class under this id would fail the
                // cast at assignment.
                id = ResourceIds.image_view;
                ImageView btnCloseHighlight = ViewBindings.findChildViewById(rootView, id);
                if (btnCloseHighlight == null) {
                    break missingId;
                }

                // Only the reference to the animation view is stored here; no animation state is
                // touched during binding.
                id = ResourceIds.animation_view;
                LottieAnimationView lavStarting = ViewBindings.findChildViewById(rootView, id);
                if (lavStarting == null) {
                    break missingId;
                }

                // The five LinearLayout children map in order to layout_first through
                // layout_fifth. layoutFifth keeps the id-based name, while the others carry
                // descriptive ones.
                id = ResourceIds.layout_first;
                LinearLayout llPcOutputTip = ViewBindings.findChildViewById(rootView, id);
                if (llPcOutputTip == null) {
                    break missingId;
                }

                id = ResourceIds.layout_second;
                LinearLayout llRecordControls = ViewBindings.findChildViewById(rootView, id);
                if (llRecordControls == null) {
                    break missingId;
                }

                id = ResourceIds.layout_third;
                LinearLayout llRecordOptions = ViewBindings.findChildViewById(rootView, id);
                if (llRecordOptions == null) {
                    break missingId;
                }

                id = ResourceIds.layout_fourth;
                LinearLayout llSeparateTracks = ViewBindings.findChildViewById(rootView, id);
                if (llSeparateTracks == null) {
                    break missingId;
                }

                id = ResourceIds.layout_fifth;
                LinearLayout layoutFifth = ViewBindings.findChildViewById(rootView, id);
                if (layoutFifth == null) {
                    break missingId;
                }

                // recordButton and recordWaveView use the panel's own view classes, and the same
                // null check applies to them as to the platform widgets.
                id = ResourceIds.record_button;
                OutputRecordButton recordButton = ViewBindings.findChildViewById(rootView, id);
                if (recordButton == null) {
                    break missingId;
                }

                id = ResourceIds.recycler_view;
                RecyclerView rvRecordings = ViewBindings.findChildViewById(rootView, id);
                if (rvRecordings == null) {
                    break missingId;
                }

                id = ResourceIds.wave_view;
                RecordWaveView recordWaveView = ViewBindings.findChildViewById(rootView, id);
                if (recordWaveView == null) {
                    break missingId;
                }

                // The two toggles and eleven text views are matched by position to toggle_first,
                // toggle_second and text_first through text_eleventh. Which field receives each id
                // is fixed only by these assignments, so swapping two ids here swaps which view
                // each field holds.
                id = ResourceIds.toggle_first;
                ToggleButton tbDirectMonitor = ViewBindings.findChildViewById(rootView, id);
                if (tbDirectMonitor == null) {
                    break missingId;
                }

                id = ResourceIds.toggle_second;
                ToggleButton tbSeparateTracks = ViewBindings.findChildViewById(rootView, id);
                if (tbSeparateTracks == null) {
                    break missingId;
                }

                id = ResourceIds.text_first;
                TextView tvDirectMonitor = ViewBindings.findChildViewById(rootView, id);
                if (tvDirectMonitor == null) {
                    break missingId;
                }

                id = ResourceIds.text_second;
                TextView tvElapsedTime = ViewBindings.findChildViewById(rootView, id);
                if (tvElapsedTime == null) {
                    break missingId;
                }

                id = ResourceIds.text_third;
                TextView tvHighlightMessage = ViewBindings.findChildViewById(rootView, id);
                if (tvHighlightMessage == null) {
                    break missingId;
                }

                id = ResourceIds.text_fourth;
                TextView tvRecordingsTitle = ViewBindings.findChildViewById(rootView, id);
                if (tvRecordingsTitle == null) {
                    break missingId;
                }

                id = ResourceIds.text_fifth;
                TextView tvSeparateTracks = ViewBindings.findChildViewById(rootView, id);
                if (tvSeparateTracks == null) {
                    break missingId;
                }

                id = ResourceIds.text_sixth;
                TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
                if (tvStatus == null) {
                    break missingId;
                }

                id = ResourceIds.text_seventh;
                TextView tvStoreFlashDrive = ViewBindings.findChildViewById(rootView, id);
                if (tvStoreFlashDrive == null) {
                    break missingId;
                }

                id = ResourceIds.text_eighth;
                TextView tvStorePc = ViewBindings.findChildViewById(rootView, id);
                if (tvStorePc == null) {
                    break missingId;
                }

                id = ResourceIds.text_ninth;
                TextView tvStorePhone = ViewBindings.findChildViewById(rootView, id);
                if (tvStorePhone == null) {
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

                // separator_view is the last lookup, so it is reported only when every other child
                // was found.
                id = ResourceIds.separator_view;
                View separatorView = ViewBindings.findChildViewById(rootView, id);
                if (separatorView == null) {
                    break missingId;
                }

                // The cast assumes the root passed to bind is a LinearLayout. Any other root class
                // throws ClassCastException here, after all thirty child lookups have passed.
                return new RecordPanelBinding((LinearLayout) rootView, titleBar, clHighlightFloat, frameLayout, btnStoreFlashDrive, btnStorePc, btnStorePhone, btnCloseHighlight, lavStarting, llPcOutputTip, llRecordControls, llRecordOptions, llSeparateTracks, layoutFifth, recordButton, rvRecordings, recordWaveView, tbDirectMonitor, tbSeparateTracks, tvDirectMonitor, tvElapsedTime, tvHighlightMessage, tvRecordingsTitle, tvSeparateTracks, tvStatus, tvStoreFlashDrive, tvStorePc, tvStorePhone, textTenth, textEleventh, separatorView);
            }
        }
        // Reached both by a break and by the missing-toolbar fall-through. getResourceName turns
        // the stored id into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException is thrown rather than returning null, so callers never receive a
        // partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
