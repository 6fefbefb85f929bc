/*
 * An abstract data-binding base for the radio screen. A concrete subclass passes in its image
 * buttons, layouts, seek bar and text views, and the base keeps each in a public final field. It
 * also holds one variable, the radio activity, which the subclass assigns through the abstract
 * setter and callers read back through getActivity.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import com.quavorio.radio.RadioActivity;

/**
 * The base of the RadioBinding6 binding: its views and variables; RadioBinding6 sets them.
 */
public abstract class RadioBindingBase extends ViewDataBinding {
    /**
     * Public final fields give callers direct access to each view; each reference is fixed at
     * construction and never changes.
     */
    public final ImageView radioCoverImage;
    public final ImageView seekUpButton;
    public final ImageView playPauseButton;
    public final ImageView seekDownButton;
    public final ImageView volumeIcon;
    public final ImageView closeButton;
    public final ImageView presetButton;
    public final ImageView tuneButton;
    public final ImageView stepDownButton;
    public final ImageView stepUpButton;
    public final ImageView scanButton;
    public final ImageView switchTypeButton;
    /**
     * presetSaveButton is typed as a ConstraintLayout, not an ImageView, so the whole container
     * acts as that control.
     */
    public final ConstraintLayout radioContentLayout;
    public final ConstraintLayout presetSaveButton;
    public final ConstraintLayout radioFrequencyLayout;
    public final LinearLayout tuneLabel;
    public final ConstraintLayout radioHeaderLayout;
    public final ConstraintLayout radioPresetLayout;
    public final ConstraintLayout radioStepLayout;
    /**
     * The only SeekBar in the layout; any volume handling reads and writes its progress here.
     */
    public final SeekBar volumeSeekBar;
    public final TextView deviceNameText;
    public final TextView frequencyText;
    public final TextView radioTitleText;
    public final TextView loadingIndicator;

    /**
     * Null until setActivity runs; getActivity returns this field as it stands.
     */
    protected RadioActivity activity;

    /**
     * The parameter order must match the field order below: the subclass passes views
     * positionally, so a swapped argument binds a view to the wrong field without any compile
     * error when types coincide.
     */
    protected RadioBindingBase(Object bindingComponent, View root, int localFieldCount, ImageView radioCoverImage, ImageView seekUpButton, ImageView playPauseButton, ImageView seekDownButton, ImageView volumeIcon, ImageView closeButton, ImageView presetButton, ImageView tuneButton, ImageView stepDownButton, ImageView stepUpButton, ImageView scanButton, ImageView switchTypeButton, ConstraintLayout radioContentLayout, ConstraintLayout presetSaveButton, ConstraintLayout radioFrequencyLayout, LinearLayout tuneLabel, ConstraintLayout radioHeaderLayout, ConstraintLayout radioPresetLayout, ConstraintLayout radioStepLayout, SeekBar volumeSeekBar, TextView deviceNameText, TextView frequencyText, TextView radioTitleText, TextView loadingIndicator) {
        super(bindingComponent, root, localFieldCount);
        this.radioCoverImage = radioCoverImage;
        this.seekUpButton = seekUpButton;
        this.playPauseButton = playPauseButton;
        this.seekDownButton = seekDownButton;
        this.volumeIcon = volumeIcon;
        this.closeButton = closeButton;
        this.presetButton = presetButton;
        this.tuneButton = tuneButton;
        this.stepDownButton = stepDownButton;
        this.stepUpButton = stepUpButton;
        this.scanButton = scanButton;
        this.switchTypeButton = switchTypeButton;
        this.radioContentLayout = radioContentLayout;
        this.presetSaveButton = presetSaveButton;
        this.radioFrequencyLayout = radioFrequencyLayout;
        this.tuneLabel = tuneLabel;
        this.radioHeaderLayout = radioHeaderLayout;
        this.radioPresetLayout = radioPresetLayout;
        this.radioStepLayout = radioStepLayout;
        this.volumeSeekBar = volumeSeekBar;
        this.deviceNameText = deviceNameText;
        this.frequencyText = frequencyText;
        this.radioTitleText = radioTitleText;
        this.loadingIndicator = loadingIndicator;
    }

    /**
     * Abstract so the generated subclass can store the activity and request a rebind in one step.
     */
    public abstract void setActivity(RadioActivity activity);

    public RadioActivity getActivity() {
        return activity;
    }
}
