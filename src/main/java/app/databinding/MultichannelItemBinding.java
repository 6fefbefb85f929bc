/*
 * Binds one selectable device row: an icon and label from the row's UI model, a selection icon, an
 * enabled state, and a root click that reports the row to the channel state. The selection icon
 * depends on the row's device, the view model's current device and the channel state's
 * selected-devices list. Setters and the LiveData callback OR bits into mDirtyFlags and request a
 * rebind, and executeBindings takes and clears them before updating views by mask. Bits are 0x1
 * for the selected-devices LiveData, 0x2 for the UI model, 0x4 for the channel state, 0x10 for the
 * view model and 0x20 for a full rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;

public class MultichannelItemBinding extends MultichannelBinding3 implements ClickHandler.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout root;
    @Nullable
    private final android.view.View.OnClickListener mCallback;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * Slots are 0 for the root, 1 for the icon, 2 for the label and 3 for the arrow. There is one
     * observed local field, the selected-devices LiveData.
     */
    private MultichannelItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        super(bindingComponent, root, 1
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.ImageView) bindings[3]
                );
        this.icon.setTag(null);
        this.label.setTag(null);
        this.arrow.setTag(null);
        this.root = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new ClickHandler(this, 1);
        // mCallback is already assigned here, which matters because the full rebind this requests
        // attaches it to the root.
        invalidateAll();
    }

    public MultichannelItemBinding(@Nullable DataBindingComponent __bindingComponent, @NonNull View __rootView) {
        this(__bindingComponent, __rootView, ViewDataBinding.mapBindings(__bindingComponent, __rootView, 4, sIncludes, sViewsWithIds));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // Slot 0 is the only observed field, so any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeListLiveData((androidx.lifecycle.LiveData<java.util.List<com.quavorio.discover.bean.CombinedDevice>>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeListLiveData(androidx.lifecycle.LiveData<java.util.List<com.quavorio.discover.bean.CombinedDevice>> ListLiveData, int fieldId) {
        // Only field id 0 marks the list dirty. A selected-devices change therefore sets 0x1,
        // which only the 0x37 mask includes, so only the selection icon is redrawn.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x20 alone passes every mask in executeBindings (0x37, 0x22, 0x32 and 0x20),
                // so the first pass fills all views and sets the click listener.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as pending, including the full-rebind bit left by the constructor,
        // until executeBindings clears the flags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setChannelState(@Nullable com.quavorio.multichannel.SelectDeviceDialog ChannelState) {
        // Bit 0x4 is in the 0x37 mask only. A new channel state therefore re-observes the selected
        // devices and redraws the selection icon, but leaves the icon, label and enabled state
        // untouched.
        this.mChannelState = ChannelState;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setSpeakerState(@Nullable com.quavorio.multichannel.MultichannelMarker SpeakerState) {
        this.mSpeakerState = SpeakerState;
    }

    /**
     * Both fields are read at click time, so the click reports whatever model is bound then. With
     * no channel state the click does nothing, while a null UI model is still passed on.
     */
    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        // subwooferState
        com.quavorio.multichannel.SelectDeviceUiModel subwooferState = mSubwooferState;
        // channelState
        com.quavorio.multichannel.SelectDeviceDialog channelState = mChannelState;

        if (channelState != null) {

            // Trigger callback object passing the necessary variables, if any
            channelState.onDeviceToggled(subwooferState);
        }
    }

    @Override
    public void setSubwooferState(@Nullable com.quavorio.multichannel.SelectDeviceUiModel SubwooferState) {
        // Bit 0x2 is in the 0x22, 0x32 and 0x37 masks, so a new model redraws the icon, label,
        // selection icon and enabled state.
        this.mSubwooferState = SubwooferState;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.quavorio.multichannel.MultichannelViewModel ViewModel) {
        // Bit 0x10 is in the 0x32 and 0x37 masks, so the current device is re-read for the
        // selection icon and the enabled state, but not for the icon or label.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // subwooferState
        com.quavorio.multichannel.SelectDeviceUiModel subwooferState = mSubwooferState;
        // channelState
        com.quavorio.multichannel.SelectDeviceDialog channelState = mChannelState;
        // viewModel
        com.quavorio.multichannel.MultichannelViewModel viewModel = mViewModel;
        // subwooferState?.device == viewModel?.currentDevice
        boolean subwooferStateDeviceIsCurrent = false;
        // channelState?.selectedDevices?.value
        java.util.List<com.quavorio.discover.bean.CombinedDevice> list = null;
        // channelState?.selectedDevices
        androidx.lifecycle.LiveData<java.util.List<com.quavorio.discover.bean.CombinedDevice>> channelStateSelectedDevices = null;
        // subwooferState?.device
        com.quavorio.discover.bean.CombinedDevice subwooferStateDevice = null;
        // subwooferState?.subtitle
        java.lang.String subwooferStateSubtitle = null;
        // viewModel?.currentDevice
        com.quavorio.discover.bean.CombinedDevice viewModelCurrentDevice = null;
        // subwooferState?.summary
        java.lang.String subwooferStateSummary = null;

        // The 0x37 mask is the union of every bit. Summary and subtitle are read only for 0x22,
        // while the device, the selected devices and the current device are read on any bit.
        if ((dirtyFlags & 0x37L) != 0) {

            if ((dirtyFlags & 0x22L) != 0) {
                if (subwooferState != null) {
                    // read subwooferState.summary
                    subwooferStateSummary = subwooferState.getSummary();
                    // read subwooferState.subtitle
                    subwooferStateSubtitle = subwooferState.getSubtitle();
                }
            }
                    // read subwooferState?.device
                    subwooferStateDevice = ((subwooferState) == (null) ? (null) : (subwooferState.getDevice()));

                    // read channelState?.selectedDevices
                    channelStateSelectedDevices = ((channelState) == (null) ? (null) : (channelState.getSelectedDevices()));

            // The observer follows the LiveData of the current channel state, and is dropped when
            // there is no channel state.
            updateLiveDataRegistration(0, channelStateSelectedDevices);

                    // read viewModel?.currentDevice
                    viewModelCurrentDevice = ((viewModel) == (null) ? (null) : (viewModel.getCurrentDevice()));

            if (channelStateSelectedDevices != null) {
                    // read channelState?.selectedDevices?.value
                    list = channelStateSelectedDevices.getValue();
            }
            // Compares references with ==, so the row counts as current only when both getters
            // return the same object. Two nulls also compare equal, so with no model and no view
            // model the flag is true. On a LiveData-only or channel-state-only pass the flag stays
            // false, but the 0x32 block below is skipped then as well.
            if ((dirtyFlags & 0x32L) != 0 && subwooferStateDevice == viewModelCurrentDevice) {
                    subwooferStateDeviceIsCurrent = true;
            }
        }
        // batch finished
        if ((dirtyFlags & 0x22L) != 0) {
            // The summary string is handed to loadImagePath as the image source. Both values are
            // null when no model is bound.
            com.quavorio.BindingAdapters.loadImagePath(this.icon, subwooferStateSummary);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.label, subwooferStateSubtitle);
        }
        if ((dirtyFlags & 0x37L) != 0) {
            // Receives all three inputs, any of which may be null, and runs on every bit.
            com.quavorio.BindingAdapters.setSelectionIcon(this.arrow, subwooferStateDevice, viewModelCurrentDevice, list);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // The listener is attached only on a full rebind, because 0x20 is set only by
            // invalidateAll.
            this.root.setOnClickListener(mCallback);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            // Runs only for the model, view-model or full-rebind bits, the same bits under which
            // the flag above was computed.
            com.quavorio.BindingAdapters.setEnabledInverted(this.root, subwooferStateDeviceIsCurrent);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
