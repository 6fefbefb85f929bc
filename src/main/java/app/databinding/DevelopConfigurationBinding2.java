/*
 * Binds a developer settings screen to the activity given to setListener. Six views send clicks
 * through ClickHandler ids 1 to 6 to activity methods. Two radio groups share one
 * CheckedChangeListener that forwards to onServerRadioChecked, and their checked buttons follow
 * the activity's host-id and group-id LiveData. A container's visibility follows the debug-toggle
 * LiveData. Dirty bits are 1 for the toggle, 2 for host id, 4 for group id, 8 for the activity and
 * 16 for a full rebind. onFieldChange sets the first three, and executeBindings re-reads each
 * source only when its own bit, bit 8 or bit 16 is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.galsaza.app.debug.DevelopConfigurationActivity;

import androidx.databinding.adapters.RadioGroupBindingAdapter;

public class DevelopConfigurationBinding2 extends DevelopConfigurationBinding implements ClickHandler.ClickListener {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    private static final SparseIntArray VIEWS_WITH_IDS;

    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        // These entries fill slots 10 to 41 of the bindings array; slots 0 to 9 are tagged views
        // cast directly in the constructor.
        VIEWS_WITH_IDS.put(ResourceIds.developFrame, 10);
        VIEWS_WITH_IDS.put(ResourceIds.developThirdButton, 11);
        VIEWS_WITH_IDS.put(ResourceIds.developFourthInput, 12);
        VIEWS_WITH_IDS.put(ResourceIds.developFirstButton, 13);
        VIEWS_WITH_IDS.put(ResourceIds.developSecondButton, 14);
        VIEWS_WITH_IDS.put(ResourceIds.developEighthCheckBox, 15);
        VIEWS_WITH_IDS.put(ResourceIds.developSeventhLabel, 16);
        VIEWS_WITH_IDS.put(ResourceIds.developSeventhCheckBox, 17);
        VIEWS_WITH_IDS.put(ResourceIds.developSixthLabel, 18);
        VIEWS_WITH_IDS.put(ResourceIds.developFirstPanel, 19);
        VIEWS_WITH_IDS.put(ResourceIds.developFirstCheckBox, 20);
        VIEWS_WITH_IDS.put(ResourceIds.developSecondPanel, 21);
        VIEWS_WITH_IDS.put(ResourceIds.developSixthCheckBox, 22);
        VIEWS_WITH_IDS.put(ResourceIds.developSecondInput, 23);
        VIEWS_WITH_IDS.put(ResourceIds.developFourthLabel, 24);
        VIEWS_WITH_IDS.put(ResourceIds.developSecondLabel, 25);
        VIEWS_WITH_IDS.put(ResourceIds.developSecondCheckBox, 26);
        VIEWS_WITH_IDS.put(ResourceIds.developFirstInput, 27);
        VIEWS_WITH_IDS.put(ResourceIds.developFifthLabel, 28);
        VIEWS_WITH_IDS.put(ResourceIds.developFirstLabel, 29);
        VIEWS_WITH_IDS.put(ResourceIds.developFourthCheckBox, 30);
        VIEWS_WITH_IDS.put(ResourceIds.developThirdPanel, 31);
        VIEWS_WITH_IDS.put(ResourceIds.developFifthCheckBox, 32);
        VIEWS_WITH_IDS.put(ResourceIds.developThirdInput, 33);
        VIEWS_WITH_IDS.put(ResourceIds.developThirdLabel, 34);
        VIEWS_WITH_IDS.put(ResourceIds.developRadioGroup, 35);
        VIEWS_WITH_IDS.put(ResourceIds.developSecondRadio, 36);
        VIEWS_WITH_IDS.put(ResourceIds.developFirstRadio, 37);
        VIEWS_WITH_IDS.put(ResourceIds.developThirdCheckBox, 38);
        VIEWS_WITH_IDS.put(ResourceIds.developPanelLayout, 39);
        VIEWS_WITH_IDS.put(ResourceIds.developImage, 40);
        VIEWS_WITH_IDS.put(ResourceIds.labelText, 41);
    }

    // views
    @NonNull
    private final Button leftButton;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final LinearLayout containerLayout;
    @NonNull
    private final Button rightButton;
    // variables
    private CheckedChangeListener checkedListener;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener clickListener4;
    @Nullable
    private final android.view.View.OnClickListener clickListener5;
    @Nullable
    private final android.view.View.OnClickListener clickListener1;
    @Nullable
    private final android.view.View.OnClickListener clickListener6;
    @Nullable
    private final android.view.View.OnClickListener clickListener2;
    @Nullable
    private final android.view.View.OnClickListener clickListener3;
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with 16 (0x10).
     */
    private long dirtyFlags = -1L;

    public DevelopConfigurationBinding2(DataBindingComponent bindingComponent, View root) {
        // 42 is the array size, covering indexes 0 to 41 used by the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 42, INCLUDES, VIEWS_WITH_IDS));
    }

    private DevelopConfigurationBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 local fields: the three LiveData sources registered in executeBindings under ids 0, 1
        // and 2.
        super(bindingComponent, root, 3, (RadioGroup) bindings[5], (RadioGroup) bindings[4],
                (Button) bindings[2], (Button) bindings[13], (Button) bindings[6], (Button) bindings[14],
                (Button) bindings[9], (Button) bindings[11], (CheckBox) bindings[20],
                (CheckBox) bindings[26], (CheckBox) bindings[38], (CheckBox) bindings[30],
                (CheckBox) bindings[32], (CheckBox) bindings[22], (CheckBox) bindings[17],
                (CheckBox) bindings[15], (ConstraintLayout) bindings[19],
                (ConstraintLayout) bindings[21], (ConstraintLayout) bindings[1],
                (ConstraintLayout) bindings[31], (EditText) bindings[27], (EditText) bindings[23],
                (EditText) bindings[33], (EditText) bindings[12], (FrameLayout) bindings[10],
                (ImageView) bindings[40], (RadioButton) bindings[37],
                (RadioButton) bindings[36], (RadioGroup) bindings[35],
                (ConstraintLayout) bindings[39], (TextView) bindings[29], (TextView) bindings[25],
                (TextView) bindings[34], (TextView) bindings[24], (TextView) bindings[28],
                (TextView) bindings[18], (TextView) bindings[16], (TextView) bindings[41]);
        // initialize components
        modeGroup.setTag(null);
        channelGroup.setTag(null);
        saveButton.setTag(null);
        applyButton.setTag(null);
        exitButton.setTag(null);
        footerLayout.setTag(null);
        // The superclass does not receive these four views, so this class keeps them as its own
        // fields.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.containerLayout = (LinearLayout) bindings[3];
        this.containerLayout.setTag(null);
        this.leftButton = (Button) bindings[7];
        this.leftButton.setTag(null);
        this.rightButton = (Button) bindings[8];
        this.rightButton.setTag(null);
        // set root
        setRootTag(root);
        // listeners
        clickListener4 = new ClickHandler(this, 4);
        clickListener5 = new ClickHandler(this, 5);
        clickListener1 = new ClickHandler(this, 1);
        clickListener6 = new ClickHandler(this, 6);
        clickListener2 = new ClickHandler(this, 2);
        clickListener3 = new ClickHandler(this, 3);
        // Must follow the listener assignments, because the bind it requests attaches them to the
        // views.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateLiveDataRegistration. 0 is the debug toggle, 1 is
        // the host id and 2 is the group id. Any other id is ignored.
        switch (localFieldId) {
            case 0:
                return onChangeEnabled((LiveData<Boolean>) object, fieldId);
            case 1:
                return onChangeSelectedMode((LiveData<Integer>) object, fieldId);
            case 2:
                return onChangeSelectedIndex((LiveData<Integer>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeEnabled(LiveData<Boolean> LiveData, int fieldId) {
        // Only fieldId 0 marks the bit and returns true. Other ids return false and trigger no
        // rebind. The two handlers below follow the same pattern.
        if (fieldId == 0) {
            synchronized (this) {
                // Bit 1 leads executeBindings to re-read the toggle and update the container's
                // visibility.
                dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSelectedMode(LiveData<Integer> LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Bit 2 drives the checked button of channelGroup, not modeGroup.
                dirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSelectedIndex(LiveData<Integer> LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Bit 4 drives the checked button of modeGroup.
                dirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onClick(int sourceId, View callbackArg0) {
        DevelopConfigurationActivity activity;
        // Each case reads the activity at click time. Clicks before setListener, or after
        // setListener(null), are dropped.
        switch (sourceId) {
            case 1: {
                activity = this.activity;
                if (activity != null) {
                    activity.openOneCloudReportLog();
                }
                break;
            }
            case 2: {
                activity = this.activity;
                if (activity != null) {
                    activity.onNavigationDemoClicked();
                }
                break;
            }
            case 3: {
                activity = this.activity;
                if (activity != null) {
                    activity.showDebugDialog();
                }
                break;
            }
            case 4: {
                activity = this.activity;
                if (activity != null) {
                    activity.openOtaPercentDebug();
                }
                break;
            }
            case 5: {
                activity = this.activity;
                if (activity != null) {
                    activity.spotify();
                }
                break;
            }
            case 6: {
                activity = this.activity;
                if (activity != null) {
                    activity.onClickPackageVerify();
                }
                break;
            }
        }
    }

    @Override
    public void setListener(@Nullable DevelopConfigurationActivity activity) {
        this.activity = activity;
        synchronized (this) {
            // Bit 8 appears in every mask in executeBindings, so a new activity (or null)
            // re-fetches all three LiveData, re-registers them and rebuilds the radio listener.
            dirtyFlags |= 8;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Clearing inside the lock keeps any change that arrives during binding for the next
            // pass.
            this.dirtyFlags = 0;
        }
        // Read once, so every value in this pass comes from the same activity.
        DevelopConfigurationActivity activity = this.activity;
        int selectedIndex = 0;
        CheckedChangeListener listener;
        Boolean enabled;
        int selectedMode;
        // 0x1f is any of the five bits. When none is set, the else branch leaves all locals at
        // defaults that nothing below applies.
        if ((dirtyFlags & 0x1fL) != 0) {
            // 0x18 is the activity or full bit. The null set when both are clear is never applied,
            // because setListeners below runs under the same mask.
            if ((dirtyFlags & 0x18L) != 0 && activity != null) {
                CheckedChangeListener current = this.checkedListener;
                if (current == null) {
                    current = new CheckedChangeListener();
                    this.checkedListener = current;
                }
                // withActivity points the shared instance at the current activity and returns it,
                // because the activity is non-null here.
                listener = current.withActivity(activity);
            } else {
                listener = null;
            }
            // Example: a toggle change alone gives flags 0x01. 0x01 & 0x19 is nonzero, so enabled
            // is re-read. 0x01 & 0x1a is zero, so selectedMode stays 0, and the channelGroup
            // update below is skipped by the same mask.
            if ((dirtyFlags & 0x19L) != 0) {
                LiveData<Boolean> enabledLiveData = activity != null ? activity.getDebugToggleLiveData() : null;
                updateLiveDataRegistration(0, enabledLiveData);
                enabled = enabledLiveData != null ? enabledLiveData.getValue() : null;
            } else {
                enabled = null;
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                LiveData<Integer> selectedModeLiveData = activity != null ? activity.getHostIdLiveData() : null;
                updateLiveDataRegistration(1, selectedModeLiveData);
                // safeUnbox turns a null Integer into 0, so a missing activity or unset value
                // becomes 0.
                selectedMode = safeUnbox(selectedModeLiveData != null ? selectedModeLiveData.getValue() : null);
            } else {
                selectedMode = 0;
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                LiveData<Integer> selectedIndexLiveData = activity != null ? activity.getGroupIdLiveData() : null;
                updateLiveDataRegistration(2, selectedIndexLiveData);
                // There is no else branch, which is why selectedIndex starts at 0. It is only used
                // under the 0x1c mask anyway.
                selectedIndex = safeUnbox(selectedIndexLiveData != null ? selectedIndexLiveData.getValue() : null);
            }
        } else {
            listener = null;
            enabled = null;
            selectedMode = 0;
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // The LiveData value is used as the id of the button to check. The library adapter
            // calls check only when it differs from the group's current checked id.
            RadioGroupBindingAdapter.setCheckedButton(this.modeGroup, selectedIndex);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // Both groups receive the same listener. The null second argument attaches no
            // attribute-change listener, so checked state flows only from LiveData to the view.
            RadioGroupBindingAdapter.setListeners(this.modeGroup, listener, null);
            RadioGroupBindingAdapter.setListeners(this.channelGroup, listener, null);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            RadioGroupBindingAdapter.setCheckedButton(this.channelGroup, selectedMode);
        }
        // Only a full rebind attaches the click listeners. They do not depend on the activity,
        // because onClick reads it at click time.
        if ((dirtyFlags & 0x10L) != 0) {
            this.saveButton.setOnClickListener(this.clickListener2);
            this.applyButton.setOnClickListener(this.clickListener3);
            this.exitButton.setOnClickListener(this.clickListener6);
            this.footerLayout.setOnClickListener(this.clickListener1);
            this.leftButton.setOnClickListener(this.clickListener4);
            this.rightButton.setOnClickListener(this.clickListener5);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // enabled is null when there is no activity or the LiveData holds no value.
            BindingAdapters.setVisibleIfTrue(this.containerLayout, enabled);
        }
    }

    /**
     * One instance is shared by both radio groups. It forwards the group and checked id to the
     * activity stored by withActivity.
     */
    public static class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener{
        private DevelopConfigurationActivity activity;

        public CheckedChangeListener withActivity(DevelopConfigurationActivity activity){
            // The activity is stored before the test, so a null argument both clears it and
            // returns null. Callers then attach no listener.
            return (this.activity = activity) == null ? null : this;
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Depends on a non-null activity. executeBindings attaches this listener only after
            // withActivity returned it for a non-null activity.
            activity.onServerRadioChecked(group,checkedId);
        }
    }
}
