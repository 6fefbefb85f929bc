/*
 * Ties the OTA screen's views to a bound activity and view model. Setters and LiveData callbacks
 * only set bits in mDirtyFlags and request a rebind. executeBindings then takes and clears those
 * bits, re-reads only the sources the bits select, and writes the results to the views. Slots 0
 * and 3 come from the activity (status text, dialog visibility). Slots 1, 2 and 4 come from the
 * view model (update notes, update version, prepare state). Clicks from the two listeners come
 * back through onCallbackClick to the activity.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.ids.ResourceIds;
import app.callback.ClickHandler;
import com.quavorio.BindingAdapters;
import com.quavorio.ota.calvolin.OtaPrepareState;
import com.quavorio.ota.calvolin.CalvoLinOtaActivity;
import com.quavorio.ota.calvolin.CalvoLinOtaViewModel;

/**
 * Data binding for the CalvoLin OTA screen. Five LiveData slots drive its text, visibility and
 * button state.
 */
@SuppressWarnings("unchecked")
public class CalvoLinOtaBinding11 extends CalvoLinOtaBinding10 implements ClickHandler.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.calvoLinOtaContainer, 6);
        sViewsWithIds.put(ResourceIds.otaContentLayout, 7);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * clickListener1 (id 1) goes on versionText and clickListener2 (id 2) on headerText. Both are
     * built once in the constructor.
     */
    @Nullable
    private final android.view.View.OnClickListener clickListener1;
    @Nullable
    private final android.view.View.OnClickListener clickListener2;

    // bits 0-4: observed live data, bit 5: activity, bit 6: view model, bit 7: full rebind
    private long mDirtyFlags = -1L;

    public CalvoLinOtaBinding11(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    /**
     * Each on...Changed handler marks one dirty bit when its slot's LiveData reports fieldId 0,
     * and returns true so the binding schedules a rebind. Slot 3, the activity's dialog
     * visibility, sets 0x8.
     */
    private boolean onEnabledChanged(LiveData<java.lang.Boolean> LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 0 carries the activity's status text and sets 0x1.
     */
    private boolean onTitleChanged(LiveData<java.lang.String> LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4, the view model's prepare state, sets 0x10.
     */
    private boolean onPrepareStateChanged(MutableLiveData<OtaPrepareState> MutableLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1, the update notes, sets 0x2.
     */
    private boolean onSubtitleChanged(LiveData<java.lang.String> LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2, the update version, sets 0x4.
     */
    private boolean onStatusChanged(LiveData<java.lang.String> LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * The field starts at -1L, so a new binding reports pending until its first pass clears the
     * flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    /**
     * Overwrites the flags with bit 7 alone. Every mask in executeBindings includes 0x80, so the
     * next pass re-reads all five sources and also attaches the versionText listener.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 128L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        switch (localFieldId) {
            case 0 : {
                return onTitleChanged((LiveData<java.lang.String>) obj, fieldId);
            }
            case 1 : {
                return onSubtitleChanged((LiveData<java.lang.String>) obj, fieldId);
            }
            case 2 : {
                return onStatusChanged((LiveData<java.lang.String>) obj, fieldId);
            }
            case 3 : {
                return onEnabledChanged((LiveData<java.lang.Boolean>) obj, fieldId);
            }
            case 4 : {
                return onPrepareStateChanged((MutableLiveData<OtaPrepareState>) obj, fieldId);
            }
        }
        return false;
    }

    /**
     * Bit 5 falls in masks 0xa1 and 0xa8, so the next pass re-reads slots 0 and 3 and re-registers
     * them against the new activity's LiveData.
     */
    @Override
    public void setActivity(@Nullable CalvoLinOtaActivity Activity) {
        this.activity = Activity;
        synchronized (this) {
            mDirtyFlags |= 32L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    /**
     * Bit 6 falls in masks 0xc2, 0xc4 and 0xd0, so only slots 1, 2 and 4 are re-read, and the
     * activity-driven views are left alone.
     */
    @Override
    public void setViewModel(@Nullable CalvoLinOtaViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 64L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    /**
     * The activity field is read once into a local so the check and the call see the same
     * reference. With no activity, or with an unknown sourceId, the click is dropped.
     */
    @Override
    public final void onCallbackClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                CalvoLinOtaActivity activity1 = activity;
                if (activity1 != null) {
                    activity1.showOtaDialog();
                }
                break;
            }
            case 2: {
                CalvoLinOtaActivity activity2 = activity;
                if (activity2 != null) {
                    activity2.startUpdate();
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        java.lang.Boolean activityGetDialogVisibleGetValue = null;
        java.lang.String activityGetStatusTextGetValueValue = null;
        java.lang.String viewModelGetUpdateNotesLiveDataGetValue = null;
        java.lang.String viewModelGetUpdateVersionLiveDataGetValue = null;
        boolean activityGetStatusTextGetValueBlanked = false;
        boolean viewModelGetPrepareStateLiveDataGetValueTypeDone = false;
        long dirtyFlags;
        // Taking and zeroing the flags under the lock means a change that arrives while views are
        // being written sets fresh bits and gets its own pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        CalvoLinOtaActivity activity = this.activity;
        CalvoLinOtaViewModel viewModel = this.viewModel;

        // 0xa9 is the union of the two activity masks below, and 0xd6 plays the same role for the
        // three view model masks. Each value is written to its view under the same mask it was
        // read under, so the null and false defaults above never reach a view whose source was not
        // re-read.
        if ((dirtyFlags & 0xa9L) != 0) {
            if ((dirtyFlags & 0xa1L) != 0) {
                LiveData<java.lang.String> activityGetStatusText = null;
                if (activity != null) {
                    activityGetStatusText = activity.getStatusText();
                }
                // Moves the slot 0 observer to this LiveData, or drops it when the activity is
                // null, so later status changes return through onFieldChange as bit 0.
                updateLiveDataRegistration(0, activityGetStatusText);
                if (activityGetStatusText != null) {
                    activityGetStatusTextGetValueValue = activityGetStatusText.getValue();
                }
                // the status label is shown only for non-blank text
                activityGetStatusTextGetValueBlanked = !(activityGetStatusTextGetValueValue != null ? activityGetStatusTextGetValueValue.isBlank() : false);
            }
            if ((dirtyFlags & 0xa8L) != 0) {
                LiveData<java.lang.Boolean> activityGetDialogVisible = null;
                if (activity != null) {
                    activityGetDialogVisible = activity.getDialogVisible();
                }
                updateLiveDataRegistration(3, activityGetDialogVisible);
                if (activityGetDialogVisible != null) {
                    activityGetDialogVisibleGetValue = activityGetDialogVisible.getValue();
                }
            }
        }
        // Example: a prepare state change sets only 0x10. 0x10 & 0xd6 is nonzero, but 0x10 & 0xc2
        // and 0x10 & 0xc4 are zero, so only the 0xd0 block runs and only headerText changes below.
        if ((dirtyFlags & 0xd6L) != 0) {
            if ((dirtyFlags & 0xc2L) != 0) {
                LiveData<java.lang.String> viewModelGetUpdateNotesLiveData = null;
                if (viewModel != null) {
                    viewModelGetUpdateNotesLiveData = viewModel.getUpdateNotesLiveData();
                }
                updateLiveDataRegistration(1, viewModelGetUpdateNotesLiveData);
                if (viewModelGetUpdateNotesLiveData != null) {
                    viewModelGetUpdateNotesLiveDataGetValue = viewModelGetUpdateNotesLiveData.getValue();
                }
            }
            if ((dirtyFlags & 0xc4L) != 0) {
                LiveData<java.lang.String> viewModelGetUpdateVersionLiveData = null;
                if (viewModel != null) {
                    viewModelGetUpdateVersionLiveData = viewModel.getUpdateVersionLiveData();
                }
                updateLiveDataRegistration(2, viewModelGetUpdateVersionLiveData);
                if (viewModelGetUpdateVersionLiveData != null) {
                    viewModelGetUpdateVersionLiveDataGetValue = viewModelGetUpdateVersionLiveData.getValue();
                }
            }
            if ((dirtyFlags & 0xd0L) != 0) {
                LiveData<OtaPrepareState> viewModelGetPrepareStateLiveData = null;
                if (viewModel != null) {
                    viewModelGetPrepareStateLiveData = viewModel.getPrepareStateLiveData();
                }
                updateLiveDataRegistration(4, viewModelGetPrepareStateLiveData);
                OtaPrepareState viewModelGetPrepareStateLiveDataGetValue = null;
                if (viewModelGetPrepareStateLiveData != null) {
                    viewModelGetPrepareStateLiveDataGetValue = viewModelGetPrepareStateLiveData.getValue();
                }
                viewModelGetPrepareStateLiveDataGetValueTypeDone = viewModelGetPrepareStateLiveDataGetValue == OtaPrepareState.Done;
            }
        }

        // headerText is enabled and clickable, with clickListener2 attached, only while the state
        // is Done. In any other state the adapter gets clickable false.
        if ((dirtyFlags & 0xd0L) != 0) {
            this.headerText.setEnabled(viewModelGetPrepareStateLiveDataGetValueTypeDone);
            ViewBindingAdapter.setOnClick(this.headerText, this.clickListener2, viewModelGetPrepareStateLiveDataGetValueTypeDone);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            // statusText shows the update notes from slot 1.
            TextViewBindingAdapter.setText(this.statusText, viewModelGetUpdateNotesLiveDataGetValue);
        }
        if ((dirtyFlags & 0x80L) != 0) {
            this.versionText.setOnClickListener(clickListener1);
        }
        if ((dirtyFlags & 0xa8L) != 0) {
            BindingAdapters.setVisibleIfTrue(this.versionText, activityGetDialogVisibleGetValue);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            BindingAdapters.setVersionLabel(this.progressText, viewModelGetUpdateVersionLiveDataGetValue);
        }
        // A null status text leaves the visibility flag true, because the ternary treats null as
        // not blank.
        if ((dirtyFlags & 0xa1L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, activityGetStatusTextGetValueValue);
            BindingAdapters.setVisibleIfTrue(this.subtitleText, activityGetStatusTextGetValueBlanked);
        }
    }

    /**
     * Array layout from mapBindings: 0 is the root, 1 to 5 are the tagged views, and 6 and 7 are
     * the id-only views. The 5 passed to super is the number of LiveData slots that onFieldChange
     * dispatches.
     */
    private CalvoLinOtaBinding11(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 5
              , (TextView) bindings[5]
              , (ConstraintLayout) bindings[7]
              , (LinearLayout) bindings[6]
              , (TextView) bindings[2]
              , (TextView) bindings[3]
              , (TextView) bindings[1]
              , (TextView) bindings[4]
              );
        this.headerText.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.statusText.setTag(null);
        this.versionText.setTag(null);
        this.progressText.setTag(null);
        this.subtitleText.setTag(null);

        // The listeners are created before invalidateAll so the first queued pass has them to
        // attach.
        setRootTag(root);
        this.clickListener1 = new ClickHandler(this, 1);
        this.clickListener2 = new ClickHandler(this, 2);
        invalidateAll();
    }

}
