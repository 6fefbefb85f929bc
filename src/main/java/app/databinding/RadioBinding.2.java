package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.callback.ClickHandler;
import app.ids.ResourceIds;
import com.quavorio.BindingAdapters;
import com.quavorio.radio.RadioActivity;
import com.quavorio.widget.ComponentSmallButton;

/**
 * Binds the radio screen to a RadioActivity, which supplies nine LiveData values and receives
 * button clicks through ClickHandler.
 */
public class RadioBinding extends RadioBinding3 implements ClickHandler.Listener {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    private final ConstraintLayout rootLayout;
    private final TextView subtitleView;
    private final View.OnClickListener mCallback6;
    private final View.OnClickListener mCallback10;
    private final View.OnClickListener mCallback7;
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback9;
    private final View.OnClickListener mCallback3;
    private final View.OnClickListener mCallback8;
    private final View.OnClickListener mCallback4;
    private final View.OnClickListener mCallback1;

    static {
        viewsWithIds.put(ResourceIds.radioTopLayout, 16);
        viewsWithIds.put(ResourceIds.radioTitleText, 17);
        viewsWithIds.put(ResourceIds.radioContentLayout, 18);
        viewsWithIds.put(ResourceIds.radioBackgroundImage, 19);
        viewsWithIds.put(ResourceIds.radioStationLayout, 20);
        viewsWithIds.put(ResourceIds.radioFrequencyText, 21);
        viewsWithIds.put(ResourceIds.radioPresetLayout, 22);
        viewsWithIds.put(ResourceIds.radioControlLayout, 23);
        viewsWithIds.put(ResourceIds.radioIconImage, 24);
        viewsWithIds.put(ResourceIds.radioSeekBar, 25);
    }

    public RadioBinding(DataBindingComponent bindingComponent, View root) {
        // 26 slots: 0 is the root, 1-15 are tagged views and 16-25 come from viewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 26, includedLayouts, viewsWithIds));
    }

    private RadioBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 9 is the number of observed LiveData slots, ids 0-8.
        super(bindingComponent, root, 9
            , (ComponentSmallButton) bindings[7]
            , (ImageView) bindings[19]
            , (ImageView) bindings[10]
            , (ImageView) bindings[8]
            , (ImageView) bindings[9]
            , (ImageView) bindings[24]
            , (ImageView) bindings[1]
            , (ImageView) bindings[11]
            , (ImageView) bindings[14]
            , (ImageView) bindings[2]
            , (ConstraintLayout) bindings[18]
            , (ConstraintLayout) bindings[20]
            , (ConstraintLayout) bindings[6]
            , (LinearLayout) bindings[3]
            , (ConstraintLayout) bindings[12]
            , (ConstraintLayout) bindings[16]
            , (ConstraintLayout) bindings[22]
            , (ConstraintLayout) bindings[23]
            , (SeekBar) bindings[25]
            , (TextView) bindings[21]
            , (TextView) bindings[15]
            , (TextView) bindings[17]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            );
        this.stationListView.setTag(null);
        this.seekUpView.setTag(null);
        this.playbackView.setTag(null);
        this.seekDownView.setTag(null);
        this.finishView.setTag(null);
        this.tuneView.setTag(null);
        this.scanView.setTag(null);
        this.switchTypeView.setTag(null);
        this.dabStationView.setTag(null);
        this.presetStationView.setTag(null);
        this.presetSaveView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // subtitleView is held here rather than in the base class and is filled from slot 13.
        this.subtitleView = (TextView) bindings[13];
        this.subtitleView.setTag(null);
        this.presetLabelView.setTag(null);
        this.powerView.setTag(null);
        this.deviceNameView.setTag(null);
        setRootTag(root);
        // Each ClickHandler carries the source id passed to _internalCallbackOnClick. That id, not
        // the field name, picks the action: mCallback10 carries 2 and so runs switchRadioType.
        this.mCallback6 = new ClickHandler(this, 6);
        this.mCallback10 = new ClickHandler(this, 2);
        this.mCallback7 = new ClickHandler(this, 7);
        this.mCallback2 = new ClickHandler(this, 3);
        this.mCallback9 = new ClickHandler(this, 8);
        this.mCallback3 = new ClickHandler(this, 4);
        this.mCallback8 = new ClickHandler(this, 9);
        this.mCallback4 = new ClickHandler(this, 5);
        this.mCallback1 = new ClickHandler(this, 1);
        // Sets only the full-rebind bit over the -1 initial value, so the first pass binds every
        // view and attaches the listeners.
        invalidateAll();
    }

    // Bits 0x1-0x100 mark the observed LiveData, 0x200 the activity, 0x400 a full rebind;
    // 0x800 and 0x1000 record whether the controls-enabled value was false or true.
    private long mDirtyFlags = -1L;

    @SuppressWarnings("unchecked")
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot used in updateLiveDataRegistration. True makes the base class
        // schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onPresetLabelChanged((LiveData<String>) object, fieldId);
            case 1 :
                return onPresetIndexTextChanged((LiveData<String>) object, fieldId);
            case 2 :
                return onIsPresetChanged((LiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onPlaybackButtonResChanged((LiveData<Integer>) object, fieldId);
            case 4 :
                return onDabStationValidChanged((LiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onDeviceNameChanged((LiveData<String>) object, fieldId);
            case 6 :
                return onControlsEnabledChanged((LiveData<java.lang.Boolean>) object, fieldId);
            case 7 :
                return onSwitchTypeVisibleChanged((LiveData<java.lang.Boolean>) object, fieldId);
            case 8 :
                return onDabStationNameChanged((LiveData<String>) object, fieldId);
        }
        return false;
    }
    private boolean onPresetLabelChanged(LiveData<String> PresetLabel, int fieldId) {
        switch (fieldId) {
            // Only field id 0, a whole-value change, marks the binding dirty. The same holds for
            // the handlers below.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onPresetIndexTextChanged(LiveData<String> PresetIndexText, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onIsPresetChanged(LiveData<java.lang.Boolean> IsPreset, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onPlaybackButtonResChanged(LiveData<Integer> PlaybackButtonRes, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onDabStationValidChanged(LiveData<java.lang.Boolean> DabStationValid, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onDeviceNameChanged(LiveData<String> DeviceName, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onControlsEnabledChanged(LiveData<java.lang.Boolean> ControlsEnabled, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // This bit drives both the enabled state of five buttons and the
                        // save-button visibility.
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onSwitchTypeVisibleChanged(LiveData<java.lang.Boolean> SwitchTypeVisible, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onDabStationNameChanged(LiveData<String> DabStationName, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x100L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigning rather than OR-ing is enough because the full-rebind bit alone is in every
            // mask.
            mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setActivity(RadioActivity Activity) {
        // 0x200 marks every LiveData block for refetch, because all nine values come from the
        // activity.
        this.activity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock lets a change during this pass schedule
            // another one instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.quavorio.radio.RadioActivity activity = this.activity;
        java.lang.String ModelDabStationNameGet = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> ModelIsPreset = null;
        java.lang.String ModelPresetLabelGet = null;
        java.lang.String ModelPresetIndexTextGet = null;
        java.lang.Boolean ModelIsPresetGet = null;
        boolean ModelIsPresetGetBoolean = false;
        boolean ModelIsPresetGetBooleanNot = false;
        java.lang.Integer ModelPlaybackButtonResGet = null;
        java.lang.Boolean ModelDabStationValidGet = null;
        boolean ModelDabStationValidGetBooleanNot = false;
        java.lang.String ModelDeviceNameGet = null;
        java.lang.Boolean ModelControlsEnabledGet = null;
        boolean ModelControlsEnabledGetBoolean = false;
        java.lang.Boolean ModelSwitchTypeVisibleGet = null;
        boolean presetSaveVisible = false;

        // 0x7ff covers bits 0x1 through 0x400. 0x800 and 0x1000 are never set in mDirtyFlags, only
        // in the local copy below.
        if ((dirtyFlags & 0x7ffL) != 0) {


            // 0x601 is the preset-label bit plus the activity bit 0x200 and the full-rebind bit
            // 0x400. Each block below follows the same pattern with its own LiveData bit, so a new
            // activity refetches every LiveData.
            if ((dirtyFlags & 0x601L) != 0) {
                androidx.lifecycle.LiveData<java.lang.String> ModelPresetLabel = null;

                    if (activity != null) {
                        ModelPresetLabel = activity.getPresetLabel();
                    }
                    updateLiveDataRegistration(0, ModelPresetLabel);


                if (ModelPresetLabel != null) {
                    ModelPresetLabelGet = ModelPresetLabel.getValue();
                }
            }
            if ((dirtyFlags & 0x602L) != 0) {
                androidx.lifecycle.LiveData<java.lang.String> ModelPresetIndexText = null;

                    if (activity != null) {
                        ModelPresetIndexText = activity.getPresetIndexText();
                    }
                    updateLiveDataRegistration(1, ModelPresetIndexText);


                if (ModelPresetIndexText != null) {
                    ModelPresetIndexTextGet = ModelPresetIndexText.getValue();
                }
            }
            if ((dirtyFlags & 0x604L) != 0) {

                    if (activity != null) {
                        ModelIsPreset = activity.getIsPreset();
                    }
                    updateLiveDataRegistration(2, ModelIsPreset);


                if (ModelIsPreset != null) {
                    ModelIsPresetGet = ModelIsPreset.getValue();
                }

                // safeUnbox turns null into false, so tuneView is shown while the preset flag is
                // null or false.
                ModelIsPresetGetBoolean = ViewDataBinding.safeUnbox(ModelIsPresetGet);
                ModelIsPresetGetBooleanNot = !ModelIsPresetGetBoolean;
            }
            if ((dirtyFlags & 0x608L) != 0) {
                androidx.lifecycle.LiveData<java.lang.Integer> ModelPlaybackButtonRes = null;

                    if (activity != null) {
                        ModelPlaybackButtonRes = activity.getPlaybackButtonRes();
                    }
                    updateLiveDataRegistration(3, ModelPlaybackButtonRes);


                if (ModelPlaybackButtonRes != null) {
                    ModelPlaybackButtonResGet = ModelPlaybackButtonRes.getValue();
                }
            }
            if ((dirtyFlags & 0x610L) != 0) {
                androidx.lifecycle.LiveData<java.lang.Boolean> ModelDabStationValid = null;

                    if (activity != null) {
                        ModelDabStationValid = activity.getDabStationValid();
                    }
                    updateLiveDataRegistration(4, ModelDabStationValid);


                if (ModelDabStationValid != null) {
                    ModelDabStationValidGet = ModelDabStationValid.getValue();
                }

                // A null validity value counts as false, so presetStationView is shown while
                // dabStationView receives null.
                ModelDabStationValidGetBooleanNot = !ViewDataBinding.safeUnbox(ModelDabStationValidGet);
            }
            if ((dirtyFlags & 0x620L) != 0) {
                androidx.lifecycle.LiveData<java.lang.String> ModelDeviceName = null;

                    if (activity != null) {
                        ModelDeviceName = activity.getDeviceName();
                    }
                    updateLiveDataRegistration(5, ModelDeviceName);


                if (ModelDeviceName != null) {
                    ModelDeviceNameGet = ModelDeviceName.getValue();
                }
            }
            // 0x644 includes the preset bit 0x4 because the save-button visibility combines both
            // values. A preset change alone also recomputes it.
            if ((dirtyFlags & 0x644L) != 0) {
                androidx.lifecycle.LiveData<java.lang.Boolean> ModelControlsEnabled = null;

                    if (activity != null) {
                        ModelControlsEnabled = activity.getControlsEnabled();
                    }
                    updateLiveDataRegistration(6, ModelControlsEnabled);


                if (ModelControlsEnabled != null) {
                    ModelControlsEnabledGet = ModelControlsEnabled.getValue();
                }

                // A null enabled value counts as false here, which hides the save button.
                ModelControlsEnabledGetBoolean = ViewDataBinding.safeUnbox(ModelControlsEnabledGet);
                if((dirtyFlags & 0x644L) != 0) {
                    // These bits go only into the local copy. They record whether the preset flag
                    // must be read for the save button, and they never reach mDirtyFlags.
                    if(ModelControlsEnabledGetBoolean) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
            }
            if ((dirtyFlags & 0x680L) != 0) {
                androidx.lifecycle.LiveData<java.lang.Boolean> ModelSwitchTypeVisible = null;

                    if (activity != null) {
                        ModelSwitchTypeVisible = activity.getSwitchTypeVisible();
                    }
                    updateLiveDataRegistration(7, ModelSwitchTypeVisible);


                if (ModelSwitchTypeVisible != null) {
                    ModelSwitchTypeVisibleGet = ModelSwitchTypeVisible.getValue();
                }
            }
            if ((dirtyFlags & 0x700L) != 0) {
                androidx.lifecycle.LiveData<java.lang.String> ModelDabStationName = null;

                    if (activity != null) {
                        ModelDabStationName = activity.getDabStationName();
                    }
                    updateLiveDataRegistration(8, ModelDabStationName);


                if (ModelDabStationName != null) {
                    ModelDabStationNameGet = ModelDabStationName.getValue();
                }
            }
        }
        // The preset flag is only needed for the preset save button while the controls are enabled.
        if ((dirtyFlags & 0x1000L) != 0) {

                // When only the controls-enabled bit 0x40 changed, the 0x604 branch above did not
                // run. The preset flag is therefore read here. Registering slot 2 again with the
                // same LiveData keeps the existing observer.
                if (activity != null) {
                    ModelIsPreset = activity.getIsPreset();
                }
                updateLiveDataRegistration(2, ModelIsPreset);


            if (ModelIsPreset != null) {
                ModelIsPresetGet = ModelIsPreset.getValue();
            }

            ModelIsPresetGetBoolean = ViewDataBinding.safeUnbox(ModelIsPresetGet);
        }

        if ((dirtyFlags & 0x644L) != 0) {

            // The save button shows only when both values are true. For example, enabled true and
            // preset true shows it. Enabled false hides it whatever the preset flag is. Enabled
            // true with a null preset value hides it, because safeUnbox turns null into false.
            presetSaveVisible = ModelControlsEnabledGetBoolean ? ModelIsPresetGetBoolean : false;
        }
        // Listeners are attached only on a full rebind. The callbacks are final and never change,
        // so later passes need not touch them.
        if ((dirtyFlags & 0x400L) != 0) {

            this.stationListView.setOnClickListener(mCallback2);
            this.seekUpView.setOnClickListener(mCallback6);
            this.playbackView.setOnClickListener(mCallback3);
            this.seekDownView.setOnClickListener(mCallback4);
            this.finishView.setOnClickListener(mCallback1);
            this.tuneView.setOnClickListener(mCallback7);
            this.scanView.setOnClickListener(mCallback8);
            this.switchTypeView.setOnClickListener(mCallback10);
            this.presetSaveView.setOnClickListener(mCallback9);
        }
        // 0x640 leaves out the preset bit because the enabled state does not depend on it. The raw
        // Boolean, which may be null, is passed to the adapter.
        if ((dirtyFlags & 0x640L) != 0) {

            BindingAdapters.setViewEnabled(this.seekUpView, ModelControlsEnabledGet);
            BindingAdapters.setViewEnabled(this.playbackView, ModelControlsEnabledGet);
            BindingAdapters.setViewEnabled(this.seekDownView, ModelControlsEnabledGet);
            BindingAdapters.setViewEnabled(this.tuneView, ModelControlsEnabledGet);
            BindingAdapters.setViewEnabled(this.scanView, ModelControlsEnabledGet);
        }
        if ((dirtyFlags & 0x608L) != 0) {

            BindingAdapters.setImageResource(this.playbackView, ModelPlaybackButtonResGet);
        }
        if ((dirtyFlags & 0x604L) != 0) {

            BindingAdapters.setVisible(this.tuneView, ModelIsPresetGetBooleanNot);
        }
        if ((dirtyFlags & 0x680L) != 0) {

            BindingAdapters.setVisible(this.switchTypeView, ModelSwitchTypeVisibleGet);
        }
        if ((dirtyFlags & 0x610L) != 0) {

            // The two views receive opposite values. With null validity, dabStationView gets null
            // and presetStationView gets true.
            BindingAdapters.setVisible(this.dabStationView, ModelDabStationValidGet);
            BindingAdapters.setVisible(this.presetStationView, ModelDabStationValidGetBooleanNot);
        }
        if ((dirtyFlags & 0x644L) != 0) {

            BindingAdapters.setVisible(this.presetSaveView, presetSaveVisible);
        }
        if ((dirtyFlags & 0x602L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, ModelPresetIndexTextGet);
        }
        if ((dirtyFlags & 0x620L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.presetLabelView, ModelDeviceNameGet);
        }
        if ((dirtyFlags & 0x601L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.powerView, ModelPresetLabelGet);
        }
        if ((dirtyFlags & 0x700L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.deviceNameView, ModelDabStationNameGet);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the number given to ClickHandler in the constructor. An unknown id does
        // nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // activity
                com.quavorio.radio.RadioActivity activity = this.activity;
                // activity != null
                boolean activityJavaLangObjectNull = false;



                // A click before an activity is set, or after it is cleared, is dropped.
                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {




                    activity.finishWithResult();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // activity
                com.quavorio.radio.RadioActivity activity = this.activity;
                // activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {




                    activity.switchRadioType();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // activity
                com.quavorio.radio.RadioActivity activity = this.activity;
                // activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {




                    activity.openStationList();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // activity
                com.quavorio.radio.RadioActivity activity = this.activity;
                // activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {




                    activity.togglePlayback();
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // activity
                com.quavorio.radio.RadioActivity activity = this.activity;
                // activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {




                    activity.seekDown();
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                // activity
                com.quavorio.radio.RadioActivity activity = this.activity;
                // activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {




                    activity.seekUp();
                }
                break;
            }
            case 7: {
                // localize variables for thread safety
                // activity
                com.quavorio.radio.RadioActivity activity = this.activity;
                // activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {




                    // The tune button and the preset save button open the same dialog and differ
                    // only in this flag.
                    activity.showPresetDialog(false);
                }
                break;
            }
            case 8: {
                // localize variables for thread safety
                // activity
                com.quavorio.radio.RadioActivity activity = this.activity;
                // activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {




                    activity.showPresetDialog(true);
                }
                break;
            }
            case 9: {
                // localize variables for thread safety
                // activity
                com.quavorio.radio.RadioActivity activity = this.activity;
                // activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {




                    activity.showScanDialog();
                }
                break;
            }
        }
    }
}
