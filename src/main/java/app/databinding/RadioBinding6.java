/*
 * Binds a radio screen to a RadioActivity alone. Eight LiveData read from the activity sit in
 * slots 0–7, and a change in slot N reaches onFieldChange and sets dirty bit 1<<N. setActivity
 * sets bit 256 and invalidateAll sets bit 512, and both force every read to run again.
 * executeBindings copies and clears the bits, re-reads each LiveData whose mask meets them, works
 * out combined flags such as the preset-save visibility, and writes to the buttons, labels and
 * indicator. Eleven ClickHandler listeners, attached on a full refresh, send clicks through
 * onClick to activity methods, which are skipped when the activity is null.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.callback.ClickHandler;
import app.ids.ResourceIds;

import com.quavorio.BindingAdapters;
import com.quavorio.radio.RadioActivity;

public class RadioBinding6 extends RadioBindingBase implements ClickHandler.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps nine view ids to binding-array indices 17–25, which the private constructor then casts
     * to the header, content and other layouts, the images and the seek bar.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ResourceIds.radioHeaderLayout, 17);
        sViewsWithIds.put(ResourceIds.radioTitleText, 18);
        sViewsWithIds.put(ResourceIds.radioContentLayout, 19);
        sViewsWithIds.put(ResourceIds.radioCoverImage, 20);
        sViewsWithIds.put(ResourceIds.radioFrequencyLayout, 21);
        sViewsWithIds.put(ResourceIds.radioPresetLayout, 22);
        sViewsWithIds.put(ResourceIds.radioStepLayout, 23);
        sViewsWithIds.put(ResourceIds.radioSignalImage, 24);
        sViewsWithIds.put(ResourceIds.radioTuneSeekBar, 25);
    }

    /**
     * Bits 1–128 stand for LiveData slots 0–7, 256 for the activity and 512 for a full refresh.
     * Bits 1024 and 2048 appear only in the local copy inside executeBindings, never in this
     * field.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final TextView labelView;
    @NonNull
    private final View.OnClickListener callback10;
    @NonNull
    private final View.OnClickListener callback6;
    @NonNull
    private final View.OnClickListener callback2;
    @NonNull
    private final View.OnClickListener callback11;
    @NonNull
    private final View.OnClickListener callback7;
    @NonNull
    private final View.OnClickListener callback8;
    @NonNull
    private final View.OnClickListener callback4;
    @NonNull
    private final View.OnClickListener callback3;
    @NonNull
    private final View.OnClickListener callback9;
    @NonNull
    private final View.OnClickListener callback5;
    @NonNull
    private final View.OnClickListener callback1;

    public RadioBinding6(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The array length of 26 covers index 0, the root, up to index 25, the tune seek bar.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }

    private RadioBinding6(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 8 matches the LiveData slots 0–7 that onFieldChange handles. The root at
        // index 0 and the label at index 14 are kept in this class instead of the base class.
        super(bindingComponent, root, 8
, (ImageView) bindings[20], (ImageView) bindings[11], (ImageView) bindings[9], (ImageView) bindings[10], (ImageView) bindings[24], (ImageView) bindings[1], (ImageView) bindings[12], (ImageView) bindings[4], (ImageView) bindings[6], (ImageView) bindings[8], (ImageView) bindings[15], (ImageView) bindings[2], (ConstraintLayout) bindings[19], (ConstraintLayout) bindings[13], (ConstraintLayout) bindings[21], (LinearLayout) bindings[5], (ConstraintLayout) bindings[17], (ConstraintLayout) bindings[22], (ConstraintLayout) bindings[23], (SeekBar) bindings[25], (TextView) bindings[16], (TextView) bindings[7], (TextView) bindings[18], (TextView) bindings[3]
);
        this.seekUpButton.setTag(null);
        this.playPauseButton.setTag(null);
        this.seekDownButton.setTag(null);
        this.closeButton.setTag(null);
        this.presetButton.setTag(null);
        this.tuneButton.setTag(null);
        this.stepDownButton.setTag(null);
        this.stepUpButton.setTag(null);
        this.scanButton.setTag(null);
        this.switchTypeButton.setTag(null);
        this.presetSaveButton.setTag(null);
        this.tuneLabel.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.labelView = (TextView) bindings[14];
        this.labelView.setTag(null);
        this.deviceNameText.setTag(null);
        this.frequencyText.setTag(null);
        this.loadingIndicator.setTag(null);
        setRootTag(root);
        // listeners
        this.callback10 = new ClickHandler(this, 10);
        this.callback6 = new ClickHandler(this, 6);
        this.callback2 = new ClickHandler(this, 2);
        this.callback11 = new ClickHandler(this, 11);
        this.callback7 = new ClickHandler(this, 7);
        this.callback8 = new ClickHandler(this, 8);
        this.callback4 = new ClickHandler(this, 4);
        this.callback3 = new ClickHandler(this, 3);
        this.callback9 = new ClickHandler(this, 9);
        this.callback5 = new ClickHandler(this, 5);
        this.callback1 = new ClickHandler(this, 1);
        // Marks everything dirty, so the first executeBindings attaches all eleven listeners and
        // registers every LiveData.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing, because bit 512 falls within every mask tested in
            // executeBindings (1023, 769–800, 832, 836, 896). Bit 2048 follows from the 836 block.
            mDirtyFlags = 512;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 frequency text, 1 preset
        // index, 2 isPreset, 3 loading, 4 playback button resource, 5 device name, 6 station-name
        // availability, 7 enable. Other values return false.
        switch (localFieldId) {
            case 0:
                return onChangeTrackTitle((LiveData<String>) object, fieldId);
            case 1:
                return onChangeArtistName((LiveData<String>) object, fieldId);
            case 2:
                return onChangeStationEnabled((LiveData<Boolean>) object, fieldId);
            case 3:
                return onChangePlayingFlag((LiveData<Boolean>) object, fieldId);
            case 4:
                return onChangeVolumeLevel((LiveData<Integer>) object, fieldId);
            case 5:
                return onChangeStationTitle((LiveData<String>) object, fieldId);
            case 6:
                return onChangeMutedFlag((LiveData<Boolean>) object, fieldId);
            case 7:
                return onChangeLoadingFlag((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTrackTitle(LiveData<String> trackTitle, int fieldId) {
        // Only fieldId 0, a change of the whole value, marks slot 0 with bit 1. That bit re-runs
        // the frequency-text read under mask 769 and the frequencyText write.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 1;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeArtistName(LiveData<String> artistName, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 2;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeStationEnabled(LiveData<Boolean> stationEnabled, int fieldId) {
        // Slot 2 is isPreset. Bit 4 falls within both 772 and 836, so a change updates the preset
        // button and also re-evaluates the preset-save flag.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 4;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangePlayingFlag(LiveData<Boolean> playingFlag, int fieldId) {
        // Slot 3 is the loading LiveData, and bit 8 re-runs the mask-776 block for the tune
        // button, tune label and loading indicator.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 8;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeVolumeLevel(LiveData<Integer> volumeLevel, int fieldId) {
        // Slot 4 is the playback button resource, and bit 16 re-runs mask 784 to refresh the
        // play/pause image.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 16;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeStationTitle(LiveData<String> stationTitle, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 32;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeMutedFlag(LiveData<Boolean> mutedFlag, int fieldId) {
        // Slot 6 is station-name availability. Bit 64 falls within both 832 and 836, covering the
        // five enabled buttons and the preset-save flag.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 64;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeLoadingFlag(LiveData<Boolean> loadingFlag, int fieldId) {
        // Slot 7 is the enable LiveData, and bit 128 re-runs mask 896 for switchTypeButton's
        // visibility.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 128;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setActivity(@Nullable RadioActivity Activity) {
        // Bit 256 falls within every per-slot mask, so a new activity re-registers all eight
        // LiveData, or registers null in each slot when it is null.
        this.activity = Activity;
        synchronized (this) {
            mDirtyFlags |= 256;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public final void onClick(@NonNull int sourceId, @Nullable View callbackArg_0) {
        // Every case reads the activity field at click time and does nothing when it is null. The
        // preset dialog opens with true from the preset-save button (id 10) and with false from
        // the preset button (id 9).
        switch (sourceId) {
            case 10: {
                // activity
                RadioActivity activity = this.activity;
                // activity != null
                boolean activityJavaLangObjectNull = false;
                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {
                    activity.showPresetDialog(true);

                }
                break;
            }
            case 6: {
                // activity
                RadioActivity activity1 = this.activity;
                // activity != null
                boolean activityJavaLangObjectNull1 = false;
                activityJavaLangObjectNull1 = (activity1) != (null);
                if (activityJavaLangObjectNull1) {
                    activity1.togglePlayback();
                }
                break;
            }
            case 2: {
                // activity
                RadioActivity activity2 = this.activity;
                // activity != null
                boolean activityJavaLangObjectNull2 = false;
                activityJavaLangObjectNull2 = (activity2) != (null);
                if (activityJavaLangObjectNull2) {
                    activity2.switchRadioType();
                }
                break;
            }
            case 11: {
                // activity
                RadioActivity activity3 = this.activity;
                // activity != null
                boolean activityJavaLangObjectNull3 = false;
                activityJavaLangObjectNull3 = (activity3) != (null);
                if (activityJavaLangObjectNull3) {
                    activity3.showScanDialog();
                }
                break;
            }
            case 7: {
                // activity
                RadioActivity activity4 = this.activity;
                // activity != null
                boolean activityJavaLangObjectNull4 = false;
                activityJavaLangObjectNull4 = (activity4) != (null);
                if (activityJavaLangObjectNull4) {
                    activity4.seekDown();
                }
                break;
            }
            case 8: {
                // activity
                RadioActivity activity5 = this.activity;
                // activity != null
                boolean activityJavaLangObjectNull5 = false;
                activityJavaLangObjectNull5 = (activity5) != (null);
                if (activityJavaLangObjectNull5) {
                    activity5.seekUp();
                }
                break;
            }
            case 4: {
                // activity
                RadioActivity activity6 = this.activity;
                // activity != null
                boolean activityJavaLangObjectNull6 = false;
                activityJavaLangObjectNull6 = (activity6) != (null);
                if (activityJavaLangObjectNull6) {
                    activity6.stepDown();
                }
                break;
            }
            case 3: {
                // activity
                RadioActivity activity7 = this.activity;
                // activity != null
                boolean activityJavaLangObjectNull7 = false;
                activityJavaLangObjectNull7 = (activity7) != (null);
                if (activityJavaLangObjectNull7) {
                    activity7.showTuneDialog();
                }
                break;
            }
            case 9: {
                // activity
                RadioActivity activity8 = this.activity;
                // activity != null
                boolean activityJavaLangObjectNull8 = false;
                activityJavaLangObjectNull8 = (activity8) != (null);
                if (activityJavaLangObjectNull8) {
                    activity8.showPresetDialog(false);

                }
                break;
            }
            case 5: {
                // activity
                RadioActivity activity9 = this.activity;
                // activity != null
                boolean activityJavaLangObjectNull9 = false;
                activityJavaLangObjectNull9 = (activity9) != (null);
                if (activityJavaLangObjectNull9) {
                    activity9.stepUp();
                }
                break;
            }
            case 1: {
                // activity
                RadioActivity activity10 = this.activity;
                // activity != null
                boolean activityJavaLangObjectNull10 = false;
                activityJavaLangObjectNull10 = (activity10) != (null);
                if (activityJavaLangObjectNull10) {
                    activity10.finishWithResult();
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing under the lock means any change that arrives during this pass sets
        // fresh bits and causes another pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String activityFrequencyTextValue = null;
        java.lang.Boolean activityIsPresetValue = null;
        LiveData<java.lang.Boolean> activityIsPreset = null;
        boolean activityIsPresetValueBool = false;
        boolean androidDatabindingViewDataBindingSafeUnboxActivityIsPresetValueBool0 = false;
        java.lang.Integer activityPlaybackButtonResValue = null;
        java.lang.String activityPresetIndexValue = null;
        java.lang.String activityDeviceNameValue = null;
        java.lang.Boolean activityLoadingValue = null;
        boolean activityLoadingValueBool = false;
        java.lang.Boolean activityStationNameAvailableValue = null;
        boolean androidDatabindingViewDataBindingSafeUnboxActivityStationNameAvailableValueBoolean1 = false;
        java.lang.Boolean activityEnabledValue = null;
        RadioActivity activity = this.activity;

        // 1023 covers every bit from 1 to 512, so this block runs whenever any slot, the activity
        // or a full refresh is dirty.
        if ((dirtyFlags & 1023L) != 0) {


            if ((dirtyFlags & 769L) != 0) {

                    // read activity.getFrequencyText()
                    final LiveData<java.lang.String> activityFrequencyText = (activity != null) ? activity.getFrequencyText() : null;

                    updateLiveDataRegistration(0, activityFrequencyText);


                    if (activityFrequencyText != null) {
                        // read activity.getFrequencyText().getValue()
                        activityFrequencyTextValue = activityFrequencyText.getValue();
                    }
            }
            if ((dirtyFlags & 770L) != 0) {

                    // read activity.getPresetIndex()
                    final LiveData<java.lang.String> activityPresetIndex = (activity != null) ? activity.getPresetIndex() : null;

                    updateLiveDataRegistration(1, activityPresetIndex);


                    if (activityPresetIndex != null) {
                        // read activity.getPresetIndex().getValue()
                        activityPresetIndexValue = activityPresetIndex.getValue();
                    }
            }
            // 772 = 512|256|4. The raw unboxed value is kept for the preset-save flag, and its
            // negation drives presetButton. For example, a null isPreset gives false, and the
            // negation gives true.
            if ((dirtyFlags & 772L) != 0) {

                    // read activity.isPreset()
                    activityIsPreset = (activity != null) ? activity.isPreset() : null;

                    updateLiveDataRegistration(2, activityIsPreset);


                    if (activityIsPreset != null) {
                        // read activity.isPreset().getValue()
                        activityIsPresetValue = activityIsPreset.getValue();
                    }


                    // read safeUnbox(activity.isPreset().getValue())
                    androidDatabindingViewDataBindingSafeUnboxActivityIsPresetValueBool0 = ViewDataBinding.safeUnbox(activityIsPresetValue);


                    // read !safeUnbox(activity.isPreset().getValue())
                    activityIsPresetValueBool = !androidDatabindingViewDataBindingSafeUnboxActivityIsPresetValueBool0;
            }
            // 776 = 512|256|8. A null loading value unboxes to false, so the negated flag is true
            // and the tune controls count as usable.
            if ((dirtyFlags & 776L) != 0) {

                    // read activity.getLoading()
                    final LiveData<java.lang.Boolean> activityLoading = (activity != null) ? activity.getLoading() : null;

                    updateLiveDataRegistration(3, activityLoading);


                    if (activityLoading != null) {
                        // read activity.getLoading().getValue()
                        activityLoadingValue = activityLoading.getValue();
                    }


                    // read !safeUnbox(activity.getLoading().getValue())
                    activityLoadingValueBool = !ViewDataBinding.safeUnbox(activityLoadingValue);
            }
            // 784 = 512|256|16. The Integer stays null when there is no activity or no value, and
            // it is passed on as it is.
            if ((dirtyFlags & 784L) != 0) {

                    // read activity.getPlaybackButtonRes()
                    final LiveData<java.lang.Integer> activityPlaybackButtonRes = (activity != null) ? activity.getPlaybackButtonRes() : null;

                    updateLiveDataRegistration(4, activityPlaybackButtonRes);


                    if (activityPlaybackButtonRes != null) {
                        // read activity.getPlaybackButtonRes().getValue()
                        activityPlaybackButtonResValue = activityPlaybackButtonRes.getValue();
                    }
            }
            if ((dirtyFlags & 800L) != 0) {

                    // read activity.getDeviceName()
                    final LiveData<java.lang.String> activityDeviceName = (activity != null) ? activity.getDeviceName() : null;

                    updateLiveDataRegistration(5, activityDeviceName);


                    if (activityDeviceName != null) {
                        // read activity.getDeviceName().getValue()
                        activityDeviceNameValue = activityDeviceName.getValue();
                    }
            }
            // 836 = 512|256|64|4, so an isPreset change also re-reads availability, which the
            // preset-save flag needs together with isPreset. The local bits 2048 and 1024 record
            // whether availability unboxed to true or to false.
            if ((dirtyFlags & 836L) != 0) {

                    // read activity.getStationNameAvailable()
                    final LiveData<java.lang.Boolean> activityStationNameAvailable = (activity != null) ? activity.getStationNameAvailable() : null;

                    updateLiveDataRegistration(6, activityStationNameAvailable);


                    if (activityStationNameAvailable != null) {
                        // read activity.getStationNameAvailable().getValue()
                        activityStationNameAvailableValue = activityStationNameAvailable.getValue();
                    }


                    // read safeUnbox(activity.getStationNameAvailable().getValue())
                    androidDatabindingViewDataBindingSafeUnboxActivityStationNameAvailableValueBoolean1 = ViewDataBinding.safeUnbox(activityStationNameAvailableValue);
                if ((dirtyFlags & 836L) != 0) {
                    if (androidDatabindingViewDataBindingSafeUnboxActivityStationNameAvailableValueBoolean1) {
                            dirtyFlags |= 2048L;
                    }
                    else {
                            dirtyFlags |= 1024L;
                    }
                }
            }
            // 896 = 512|256|128, so the enable value is re-read only for its own slot, a new
            // activity or a full refresh.
            if ((dirtyFlags & 896L) != 0) {

                    // read activity.getEnable()
                    final LiveData<java.lang.Boolean> activityEnabled = (activity != null) ? activity.getEnable() : null;

                    updateLiveDataRegistration(7, activityEnabled);


                    if (activityEnabled != null) {
                        // read activity.getEnable().getValue()
                        activityEnabledValue = activityEnabled.getValue();
                    }
            }
        }
        // Bit 2048 is set above only when the 836 block ran with availability true. This block
        // registers isPreset again in slot 2 and recomputes its unboxed value. With no activity it
        // falls back to the isPreset LiveData and value read earlier.
        if ((dirtyFlags & 2048L) != 0) {
                // station name available: read activity.isPreset() for the preset save button
                final LiveData<java.lang.Boolean> activityIsPresetForSave = (activity != null) ? activity.isPreset() : activityIsPreset;

                updateLiveDataRegistration(2, activityIsPresetForSave);

                androidDatabindingViewDataBindingSafeUnboxActivityIsPresetValueBool0 = ViewDataBinding.safeUnbox((activityIsPresetForSave != null) ? activityIsPresetForSave.getValue() : activityIsPresetValue);
        }
        // Keeping the 836 slice lets both the reset below and the presetSaveButton write act only
        // when availability was evaluated in this pass.
        final long stationNameDirtyFlags = dirtyFlags & 836L;
        // the preset save button shows only when a station name is available and a preset is selected
        if (stationNameDirtyFlags == 0 || !androidDatabindingViewDataBindingSafeUnboxActivityStationNameAvailableValueBoolean1) {
                androidDatabindingViewDataBindingSafeUnboxActivityIsPresetValueBool0 = false;
        }

        // Listeners are attached only on a full refresh, because the callback fields never change
        // after the constructor.
        if ((dirtyFlags & 512L) != 0) {

            this.seekUpButton.setOnClickListener(this.callback8);
            this.playPauseButton.setOnClickListener(this.callback6);
            this.seekDownButton.setOnClickListener(this.callback7);
            this.closeButton.setOnClickListener(this.callback1);
            this.presetButton.setOnClickListener(this.callback9);
            this.tuneButton.setOnClickListener(this.callback3);
            this.stepDownButton.setOnClickListener(this.callback4);
            this.stepUpButton.setOnClickListener(this.callback5);
            this.scanButton.setOnClickListener(this.callback11);
            this.switchTypeButton.setOnClickListener(this.callback2);
            this.presetSaveButton.setOnClickListener(this.callback10);
        }
        if ((dirtyFlags & 832L) != 0) {
            // 832 = 512|256|64. All five buttons receive the raw availability Boolean, which may
            // be null, not an unboxed value.
            BindingAdapters.setEnabledAndAlpha(this.seekUpButton, activityStationNameAvailableValue);
            BindingAdapters.setEnabledAndAlpha(this.playPauseButton, activityStationNameAvailableValue);
            BindingAdapters.setEnabledAndAlpha(this.seekDownButton, activityStationNameAvailableValue);
            BindingAdapters.setEnabledAndAlpha(this.presetButton, activityStationNameAvailableValue);
            BindingAdapters.setEnabledAndAlpha(this.scanButton, activityStationNameAvailableValue);
        }
        if ((dirtyFlags & 784L) != 0) {
            // Passes the playback resource Integer as it is, null included, to setImageResOrClear.
            BindingAdapters.setImageResOrClear(this.playPauseButton, activityPlaybackButtonResValue);
        }
        if ((dirtyFlags & 772L) != 0) {
            // presetButton gets the negated isPreset, so the flag is true when the current station
            // is not a preset.
            BindingAdapters.setVisibleIfTrue(this.presetButton, activityIsPresetValueBool);
        }
        if ((dirtyFlags & 776L) != 0) {
            // The tune button and tune label get not-loading, while the loading indicator gets the
            // raw loading Boolean. So the indicator and the tune controls are driven by opposite
            // values.
            BindingAdapters.setEnabledAndAlpha(this.tuneButton, activityLoadingValueBool);
            BindingAdapters.setVisibleIfTrue(this.tuneLabel, activityLoadingValueBool);
            BindingAdapters.setVisibleIfTrue(this.loadingIndicator, activityLoadingValue);
        }
        if ((dirtyFlags & 896L) != 0) {
            // switchTypeButton's visibility follows the raw enable Boolean, which is null when
            // there is no activity.
            BindingAdapters.setVisibleIfTrue(this.switchTypeButton, activityEnabledValue);
        }
        if (stationNameDirtyFlags != 0) {
            // Receives the combined flag: true only when availability and isPreset were both true
            // in this pass.
            BindingAdapters.setVisibleIfTrue(this.presetSaveButton, androidDatabindingViewDataBindingSafeUnboxActivityIsPresetValueBool0);
        }
        if ((dirtyFlags & 770L) != 0) {
            // labelView, the view this class keeps from index 14, shows the preset-index string
            // from slot 1.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelView, activityPresetIndexValue);
        }
        if ((dirtyFlags & 800L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.deviceNameText, activityDeviceNameValue);
        }
        if ((dirtyFlags & 769L) != 0) {
            // frequencyText shows slot 0's string, which is null when there is no activity or no
            // value.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.frequencyText, activityFrequencyTextValue);
        }
    }
}
