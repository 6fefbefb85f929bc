/*
 * Keeps a device-control screen in step with three LiveData sources exposed by the bound activity:
 * the mini-player items, the mini-player adapter state and the bottom-player flag. Construction
 * maps the layout's views into an array, passes five of them to DeviceControlHybridBinding and
 * calls invalidateAll(), so the first pass reads everything. setActivity() and the onChange
 * handlers only set bits in mDirtyFlags and request a rebind. executeBindings() later takes those
 * bits under the lock, then re-registers and reads each affected source. It pushes each value
 * through BindingAdapters into linearContainer or deviceList.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds;

import com.quavorio.BindingAdapters;
import com.quavorio.music.mini.MiniPlayerState;
import com.quavorio.music.mini.MiniPlayersAdapter;
import com.quavorio.webview.DeviceControlHybridActivity;

import java.util.List;

/**
 * Binds three observed values from the activity to the container's visibility and to deviceList.
 * Dirty bits let executeBindings() rebuild only the views whose inputs changed.
 */
public class DeviceControlBinding extends DeviceControlHybridBinding  {

    /**
     * Null because this layout has no included sub-layouts to map.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * Maps view ids to their slot in the bindings array. Slots 0 to 2 are absent here and are
     * found through binding tags instead.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ConstraintLayout constraintRoot;
    @NonNull
    private final LinearLayout linearContainer;
    // 0x1 tracks, 0x2 device state, 0x4 loading, 0x8 activity, 0x10 full rebind
    private long mDirtyFlags = -1L;

    static {
        includedLayouts = null;

        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.deviceControlFrame, 3);
        sViewsWithIds.put(ResourceIds.deviceControlIcon, 4);
        sViewsWithIds.put(ResourceIds.deviceControlTitle, 5);
        sViewsWithIds.put(ResourceIds.deviceControlPanel, 6);
    }

    public DeviceControlBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        // Seven slots in total: indexes 0 to 2 come from tags and 3 to 6 from sViewsWithIds.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 7, includedLayouts, sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // mDirtyFlags starts at -1, so a new binding reports pending work until its first
            // executeBindings().
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This replaces the flags rather than ORing into them. 0x10 is in every mask in executeBindings(),
            // so the next pass re-reads all three sources.
            mDirtyFlags = 0x10L;
        }
        // Schedules executeBindings() rather than running it here.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The ids 0, 1 and 2 must match the slots passed to updateLiveDataRegistration in executeBindings(). Any
        // other id returns false, so nothing is rebound.
        switch (localFieldId) {
            case 0 :
                return onChangeTracks((androidx.lifecycle.LiveData<List<MiniPlayerState>>) object, fieldId);
            case 1 :
                return onChangeDeviceState((androidx.lifecycle.LiveData<MiniPlayersAdapter>) object, fieldId);
            case 2 :
                return onChangeLoading((androidx.lifecycle.LiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTracks(androidx.lifecycle.LiveData<List<MiniPlayerState>> tracks, int fieldId) {
        // Only fieldId 0 sets the tracks bit; any other id returns false and leaves the flags
        // unchanged.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }
    private boolean onChangeDeviceState(androidx.lifecycle.LiveData<MiniPlayersAdapter> deviceState, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        return true;
    }
    private boolean onChangeLoading(androidx.lifecycle.LiveData<Boolean> loading, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        return true;
    }

    @Override
    public void setActivity(@Nullable DeviceControlHybridActivity activity) {
        // Stored before the flag is set, so the pass requested below reads the new activity.
        // Because 0x8 is in all three read masks, every source is re-fetched from it.
        this.activity = activity;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copy and clear in one locked step, so a change that arrives during the pass sets
            // bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<List<MiniPlayerState>> tracks = null;
        List<MiniPlayerState> tracksGetValue = null;
        androidx.lifecycle.LiveData<Boolean> loading = null;
        Boolean loadingGetValue = null;
        MiniPlayersAdapter deviceStateGetValue = null;
        DeviceControlHybridActivity activity = this.activity;
        androidx.lifecycle.LiveData<MiniPlayersAdapter> deviceState = null;

        // Each inner mask is the source's own bit plus 0x8 and 0x10. For example, a loading change
        // sets only 0x4: it passes 0x1c but gives 0 against 0x19 and 0x1a, so only the loading
        // source is reread.
        if ((dirtyFlags & 0x1fL) != 0) {
            if ((dirtyFlags & 0x19L) != 0) {
                // With a null activity the source stays null, so the registration below clears
                // slot 0 and a null list reaches the adapter.
                if (activity != null) {
                    tracks = activity.getMiniPlayerItems();
                }
                // Re-registering on every reread keeps slot 0 pointed at whichever LiveData the
                // current activity returns.
                updateLiveDataRegistration(0, tracks);

                if (tracks != null) {
                    tracksGetValue = tracks.getValue();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                if (activity != null) {
                    deviceState = activity.getMiniPlayerState();
                }
                updateLiveDataRegistration(1, deviceState);

                if (deviceState != null) {
                    deviceStateGetValue = deviceState.getValue();
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                if (activity != null) {
                    loading = activity.getShowBottomPlayer();
                }
                updateLiveDataRegistration(2, loading);

                if (loading != null) {
                    loadingGetValue = loading.getValue();
                }
            }
        }
        // Uses the same masks as the reads, so a view is only touched in a pass that just reread
        // its source.
        if ((dirtyFlags & 0x1cL) != 0) {
            BindingAdapters.setVisibleIfTrue(this.linearContainer, loadingGetValue);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // deviceList takes two bindings, the items here and the adapter state below, each
            // refreshed on its own bit.
            BindingAdapters.setGenericListItems(this.deviceList, tracksGetValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            BindingAdapters.setLinearAdapterWithOrientation(this.deviceList, deviceStateGetValue, 1);
        }
    }

    private DeviceControlBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the local field count, matching slots 0 to 2 used by the three LiveData
        // sources. bindings[2] becomes deviceList, and slots 3 to 6 become the views listed in
        // sViewsWithIds.
        super(bindingComponent, root, 3
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (android.widget.FrameLayout) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.FrameLayout) bindings[3]
            );
        this.constraintRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clearing the tags removes the markers mapBindings used to find these views.
        this.constraintRoot.setTag(null);
        this.linearContainer = (android.widget.LinearLayout) bindings[1];
        this.linearContainer.setTag(null);
        this.deviceList.setTag(null);
        setRootTag(root);
        // Sets 0x10, so the first pass binds every view.
        invalidateAll();
    }

}
