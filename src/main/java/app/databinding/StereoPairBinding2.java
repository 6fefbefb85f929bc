/*
 * Drives a stereo-pair grouping screen from three LiveData objects on
 * BTStereoPairGroupingFragment. getStatusRes feeds the progress bar's max, getSelectedIndex its
 * progress, and getGroupItems the speaker view's images. Each LiveData is observed in its own slot
 * (0, 1, 2). A change in a slot, or a new fragment, ORs a bit into mDirtyFlags and schedules
 * executeBindings, which clears the bits under the lock and refreshes only the affected views. No
 * click handling is wired here.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import app.ids.ResourceIds;

import com.quavorio.BindingAdapters;
import com.quavorio.btstereopair.BTStereoPairGroupingFragment;
import com.quavorio.hkone.MultiChannelSpeakerView;

import java.util.List;

public class StereoPairBinding2 extends BTStereoPairGroupingBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.stereo_pair_layout, 3);
        sViewsWithIds.put(ResourceIds.stereo_pair_text, 4);
    }

    @NonNull
    private final FrameLayout mRoot;

    // Bit set of bindings that still have to be evaluated
    private long mDirtyFlags = -1L;

    public StereoPairBinding2(@NonNull final androidx.databinding.DataBindingComponent bindingComponent, @NonNull final View rootView) {
        this(bindingComponent, rootView, mapBindings(bindingComponent, rootView, 5, sIncludes, sViewsWithIds));
    }

    private StereoPairBinding2(final androidx.databinding.DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Three observed slots, matching the cases in onFieldChange. bindings[3] and bindings[4]
        // are the id-only views mapped in the static block.
        super(bindingComponent, root, 3
                , (MultiChannelSpeakerView) bindings[1]
                , (LinearLayout) bindings[3]
                , (ProgressBar) bindings[2]
                , (TextView) bindings[4]
        );
        this.speakerView.setTag(null);
        this.mRoot = (FrameLayout) bindings[0];
        this.mRoot.setTag(null);
        this.progressBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is part of each mask (0x19, 0x1a and 0x1c), so this single bit refreshes all
            // three views.
            this.mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMax((LiveData<Integer>) object, fieldId);
            case 1 :
                return onChangeProgress((LiveData<Integer>) object, fieldId);
            case 2 :
                return onChangeDeviceList((LiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMax(LiveData<Integer> LiveData, int fieldId) {
        // Only fieldId 0, the LiveData's whole-value change, marks the view dirty and asks for a
        // rebind.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeProgress(LiveData<Integer> LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDeviceList(LiveData LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setFragment(@Nullable final BTStereoPairGroupingFragment Fragment) {
        this.mFragment = Fragment;
        synchronized (this) {
            this.mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        BTStereoPairGroupingFragment Fragment = this.mFragment;
        LiveData<Integer> Max = null;
        LiveData<Integer> Progress = null;
        LiveData DeviceList = null;
        Integer maxGet = null;
        int maxGetGet = 0;
        Integer progressGet = null;
        int progressGetGet = 0;
        List DeviceListGet = null;

        // 0x19 = 0x10 | 0x8 | 0x1, so a full refresh, a new fragment or a change in slot 0
        // re-reads the max.
        if ((dirtyFlags & 0x19L) != 0) {
            if (Fragment != null) {
                Max = Fragment.getStatusRes();
            }
            // A null LiveData here drops the observer that slot 0 held, so swapping or clearing
            // the fragment leaves no observer on the old LiveData.
            updateLiveDataRegistration(0, Max);
            if (Max != null) {
                maxGet = Max.getValue();
            }
            // safeUnbox maps a null Integer to 0, so a missing fragment, LiveData or value sets
            // max 0.
            maxGetGet = safeUnbox(maxGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            if (Fragment != null) {
                Progress = Fragment.getSelectedIndex();
            }
            updateLiveDataRegistration(1, Progress);
            if (Progress != null) {
                progressGet = Progress.getValue();
            }
            progressGetGet = safeUnbox(progressGet);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            if (Fragment != null) {
                DeviceList = Fragment.getGroupItems();
            }
            updateLiveDataRegistration(2, DeviceList);
            if (DeviceList != null) {
                // The list is passed on as is; its element types are whatever the fragment placed
                // in the LiveData.
                DeviceListGet = (java.util.List) DeviceList.getValue();
            }
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            BindingAdapters.setDeviceImagesFromDevices(this.speakerView, DeviceListGet);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // Max is applied before progress in the same pass. ProgressBar clamps progress to the
            // current max, so order matters when both rise. Example: going from max 5 to max 10
            // with progress 8, setting progress first would clamp it to 5.
            this.progressBar.setMax(maxGetGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            this.progressBar.setProgress(progressGetGet);
        }
    }
}
