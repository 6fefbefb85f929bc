/*
 * Connects the FM radio layout to a PortableRadioActivity. The constructor hands 24 views to
 * PortableRadioBinding6 with two observed slots and schedules a full pass. setActivity raises bit
 * 1, which makes executeBindings register the frequency-text and device-title LiveData in slots 0
 * and 1 and attach four click handlers. A change in either LiveData reaches onFieldChange, raises
 * bit 2 and triggers another pass. Every pass, whatever its bits, writes the current LiveData
 * values into statusText and titleText; a null activity gives null texts and no listeners.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.quavorio.portable.radio.PortableRadioActivity;

/**
 * The binding of layout layout_portable_radio_fm: its views are found by tag (binding_1 to binding_24) and handed to
 * PortableRadioBinding6. The status text shows the activity's frequency text (which tuneUp and tuneDown read back)
 * and the title its device title; previous and next step the frequency down and up, play toggles playback and a
 * click on the frequency opens the frequency dialog.
 */
public class LayoutPortableRadioFmBindingImpl extends PortableRadioBinding6 {

    private long mDirtyFlags = -1L;

    public LayoutPortableRadioFmBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Twenty-five slots: the root at 0 and the 24 views passed to the superclass at 1 to 24.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, null, null));
    }

    private LayoutPortableRadioFmBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of LiveData slots that executeBindings registers.
        super(bindingComponent, root, 2, (ImageView) bindings[1], (ImageView) bindings[2], (ImageView) bindings[3], (ImageView) bindings[4], (ImageView) bindings[5], (ImageView) bindings[6], (ImageView) bindings[7], (ImageView) bindings[8], (ImageView) bindings[9], (ImageView) bindings[10], (ImageView) bindings[11], (ImageView) bindings[12], (ConstraintLayout) bindings[13], (ConstraintLayout) bindings[14], (ConstraintLayout) bindings[15], (LinearLayout) bindings[16], (ConstraintLayout) bindings[17], (ConstraintLayout) bindings[18], (ConstraintLayout) bindings[19], (SeekBar) bindings[20], (TextView) bindings[21], (TextView) bindings[22], (TextView) bindings[23], (TextView) bindings[24]);
        ((android.widget.FrameLayout) bindings[0]).setTag(null);
        this.powerImage.setTag(null);
        this.previousImage.setTag(null);
        this.nextImage.setTag(null);
        this.playImage.setTag(null);
        this.pauseImage.setTag(null);
        this.stopImage.setTag(null);
        this.muteImage.setTag(null);
        this.volumeUpImage.setTag(null);
        this.volumeDownImage.setTag(null);
        this.presetOneImage.setTag(null);
        this.presetTwoImage.setTag(null);
        this.presetThreeImage.setTag(null);
        this.presetLayout.setTag(null);
        this.sourceLayout.setTag(null);
        this.volumeLayout.setTag(null);
        this.controlsLayout.setTag(null);
        this.bassLayout.setTag(null);
        this.trebleLayout.setTag(null);
        this.eqLayout.setTag(null);
        this.volumeSeekBar.setTag(null);
        this.titleText.setTag(null);
        this.statusText.setTag(null);
        this.sourceText.setTag(null);
        this.timeText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setActivity(PortableRadioActivity activity) {
        this.activity = activity;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field 0 is the frequency text, field 1 the device title; either change rebinds the texts.
        if (fieldId != 0) return false;
        synchronized (this) {
            // Bit 2 only requests a pass. It does not enter the registration block, which needs
            // bit 1.
            mDirtyFlags |= 2L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PortableRadioActivity activity = this.activity;
        // Both LiveData are fetched on every pass, so the text writes at the end see current
        // values even when only bit 2 is set.
        androidx.lifecycle.LiveData<String> frequencyText = activity != null ? activity.getFrequencyText() : null;
        androidx.lifecycle.LiveData<String> deviceTitle = activity != null ? activity.getDeviceTitle() : null;
        if ((dirtyFlags & 1L) != 0) {
            // Registering again moves the observer from an earlier activity's LiveData to the
            // current one. A null LiveData leaves the slot unobserved.
            updateLiveDataRegistration(0, frequencyText);
            updateLiveDataRegistration(1, deviceTitle);
            // The lambdas capture the local activity, so a new activity is used only after the
            // next bit-1 pass replaces them. With no activity the listeners are removed.
            this.previousImage.setOnClickListener(activity == null ? null : v -> activity.tuneDown());
            this.nextImage.setOnClickListener(activity == null ? null : v -> activity.tuneUp());
            this.playImage.setOnClickListener(activity == null ? null : v -> activity.togglePlayback());
            this.statusText.setOnClickListener(activity == null ? null : v -> activity.showFrequencyDialog());
        }
        // getValue is null until the LiveData holds a value, and the adapter then receives null.
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, frequencyText != null ? frequencyText.getValue() : null);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, deviceTitle != null ? deviceTitle.getValue() : null);
    }
}
