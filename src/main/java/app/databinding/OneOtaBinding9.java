/*
 * Binds the one-product OTA layout to a OneOtaActivity and a OneOtaViewModel. Four LiveData
 * sources feed the views: the target version, release notes and update availability come from the
 * view model, and dialog visibility comes from the activity. Setters and LiveData callbacks set
 * bits in dirtyFlags and request a rebind. executeBindings then re-reads, re-registers and applies
 * only the sources whose bits are set. Clicks on the update button and on the status text are
 * routed through onClick to the activity.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.callback.ClickHandler;
import app.ids.ResourceIds;

import com.quavorio.ota.one.OneOtaActivity;
import com.quavorio.ota.one.OneOtaViewModel;
import com.galsaza.view.component.ComponentButton;

public class OneOtaBinding9 extends OneOtaBinding8 implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // These two layouts are located by resource id into slots 6 and 7 of the eight-slot
        // bindings array.
        sViewsWithIds.put(ResourceIds.ota_info_layout, 6);
        sViewsWithIds.put(ResourceIds.ota_content_layout, 7);
    }

    // bits of the bindings that still have to be executed
    private long dirtyFlags = -1L;
    private final View.OnClickListener backClickListener;
    private final View.OnClickListener nextClickListener;
    private final ConstraintLayout rootLayout;

    public OneOtaBinding9(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 8, sIncludes, sViewsWithIds));
    }

    private OneOtaBinding9(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four local fields back the four observed LiveData values, with ids 0 to 3 as dispatched
        // in onFieldChange.
        super(bindingComponent, root, 4
                , (ComponentButton) bindings[5]
                , (ConstraintLayout) bindings[7]
                , (LinearLayout) bindings[6]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
                , (TextView) bindings[1]
                , (TextView) bindings[4]
        );

        // Tags on the mapped views are reset to null once lookup is done.
        this.updateButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.statusText.setTag(null);
        this.versionText.setTag(null);
        this.detailText.setTag(null);

        setRootTag(root);
        // listeners
        this.backClickListener = new ClickHandler(this, 2);
        this.nextClickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    private boolean onChangeDialogVisibleLiveData(LiveData<Boolean> dialogVisibleLiveData, int fieldId) {
        // Only fieldId 0 marks a change; any other id is ignored and returns false.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeOtaAvailableLiveData(LiveData<Boolean> otaAvailableLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeTargetVersionLiveData(LiveData<String> targetVersionLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeReleaseNotesLiveData(LiveData<String> releaseNotesLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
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
            // Assigns the full-invalidation bit alone, which replaces the -1 start value. Every
            // mask in executeBindings includes 0x40, so the next pass refreshes every view and
            // installs the listeners.
            dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeTargetVersionLiveData((LiveData<String>) object, fieldId);
            case 1:
                return onChangeReleaseNotesLiveData((LiveData<String>) object, fieldId);
            case 2:
                return onChangeDialogVisibleLiveData((LiveData<Boolean>) object, fieldId);
            case 3:
                return onChangeOtaAvailableLiveData((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    @Override
    public void setActivity(OneOtaActivity activity) {
        this.activity = activity;
        synchronized (this) {
            // Bit 0x10 appears only in mask 0x54, so a new activity re-reads and re-registers just
            // the dialog-visibility LiveData.
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setViewModel(OneOtaViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x20 is in the target version, release notes and availability masks, so a new
            // view model re-registers those three sources.
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // Both cases read the activity at click time and do nothing if it is null. Other ids match
        // no case and do nothing.
        switch (sourceId) {
            case 1: {

                OneOtaActivity activity = this.activity;

                if (activity != null) {
                    activity.showVersionDialog();
                }
                break;
            }
            case 2: {

                OneOtaActivity activity = this.activity;

                if (activity != null) {
                    activity.onUpdateBtnClick();
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the bits under the lock, so updates that arrive during the pass are
        // kept for the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        OneOtaActivity activity = this.activity;
        OneOtaViewModel viewModel = this.viewModel;
        String releaseNotes = null;
        Boolean activityDialogVisibleLiveDataGetValue = null;
        String targetVersion = null;
        boolean mViewModelOtaAvailableLiveDataGetValue1 = false;
        int detailVisibility = View.VISIBLE;

        // Mask 0x54 covers full invalidation, an activity change or a dialog-visibility change.
        if ((dirtyFlags & 0x54L) != 0) {
            LiveData<Boolean> dialogVisibleLiveData = null;
            if (activity != null) {
                // read activity.dialogVisible
                dialogVisibleLiveData = activity.getDialogVisible();
            }
            updateLiveDataRegistration(2, dialogVisibleLiveData);

            // The value stays a nullable Boolean. With no activity or no LiveData, it is still
            // null when handed to setVisibleIfTrue.
            if (dialogVisibleLiveData != null) {
                activityDialogVisibleLiveDataGetValue = dialogVisibleLiveData.getValue();
            }
        }

        // 0x6b is the union of the three view-model masks below: 0x61, 0x62 and 0x68.
        if ((dirtyFlags & 0x6bL) != 0) {

            if ((dirtyFlags & 0x61L) != 0) {
                LiveData<String> targetVersionLiveData = null;
                if (viewModel != null) {
                    // read viewModel.targetVersion
                    targetVersionLiveData = viewModel.getTargetVersion();
                }
                // Each registration replaces whatever LiveData its slot observed before. After a
                // view-model swap, the old sources no longer drive this binding.
                updateLiveDataRegistration(0, targetVersionLiveData);

                if (targetVersionLiveData != null) {
                    targetVersion = targetVersionLiveData.getValue();
                }
            }

            if ((dirtyFlags & 0x62L) != 0) {
                LiveData<String> releaseNotesLiveData = null;
                if (viewModel != null) {
                    // read viewModel.releaseNotes
                    releaseNotesLiveData = viewModel.getReleaseNotes();
                }
                updateLiveDataRegistration(1, releaseNotesLiveData);

                if (releaseNotesLiveData != null) {
                    releaseNotes = releaseNotesLiveData.getValue();
                }
            }
            if ((dirtyFlags & 0x68L) != 0) {
                LiveData<Boolean> otaAvailableLiveData = null;
                if (viewModel != null) {
                    otaAvailableLiveData = viewModel.getOtaAvailable();
                }
                updateLiveDataRegistration(3, otaAvailableLiveData);

                // A null LiveData or a null value unboxes to false.
                mViewModelOtaAvailableLiveDataGetValue1 = safeUnbox(otaAvailableLiveData != null ? otaAvailableLiveData.getValue() : null);
                if ((dirtyFlags & 0x68L) != 0) {
                    if (mViewModelOtaAvailableLiveDataGetValue1) {
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }
                // Example: if availability is true, detailText becomes GONE and
                // setButtonEnabledType gets true. If it is false or null, detailText is VISIBLE
                // and the button gets false.
                detailVisibility = mViewModelOtaAvailableLiveDataGetValue1 ? View.GONE : View.VISIBLE;
            }
        }

        // Listeners are set only on full invalidation because the listener objects are final and
        // never change.
        if ((dirtyFlags & 0x40L) != 0) {
            updateButton.setOnClickListener(backClickListener);
            statusText.setOnClickListener(nextClickListener);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            com.quavorio.BindingAdapters.setButtonEnabledType(updateButton, mViewModelOtaAvailableLiveDataGetValue1);
            detailText.setVisibility(detailVisibility);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            // titleText receives the release notes string. versionText gets the target version
            // through setVersionLabel below.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(titleText, releaseNotes);
        }
        if ((dirtyFlags & 0x54L) != 0) {
            com.quavorio.BindingAdapters.setVisibleIfTrue(statusText, activityDialogVisibleLiveDataGetValue);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            com.quavorio.BindingAdapters.setVersionLabel(versionText, targetVersion);
        }
    }
}
