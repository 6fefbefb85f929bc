/*
 * Binds one device row of the stereo-pair selection list from a SelectDeviceUIModel and the
 * hosting fragment. The model supplies the image path, name and device, and the fragment's
 * selected-device LiveData, observed in slot 0, decides the check icon. Setters and the LiveData
 * callback OR bits into mDirtyFlags and request a rebind, and executeBindings updates only the
 * views whose inputs changed. Clicks go through ClickHandler to onClick, which passes the current
 * model to the fragment.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.callback.ClickHandler;
import com.quavorio.BindingAdapters;
import com.quavorio.btstereopair.BTStereoPairSelectBLEFragment;
import com.quavorio.btstereopair.SelectDeviceUIModel;
import com.quavorio.discover.bean.BaseDevice;

public class StereoPairSelectBinding2 extends StereoPairSelectBindingBase implements ClickHandler.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final ConstraintLayout rootLayout;
    private final View.OnClickListener mCallback;
    private long mDirtyFlags = -1L;

    public StereoPairSelectBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private StereoPairSelectBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // With no id map, the four views come from their binding tags: 0 is the root, 1 and 3 are
        // ImageViews, and 2 is a TextView. The 1 passed up reserves the LiveData slot.
        super(bindingComponent, root, 1, (ImageView)bindings[1], (TextView)bindings[2], (ImageView)bindings[3]);
        this.firstImageView.setTag((Object)null);
        this.textView.setTag((Object)null);
        this.secondImageView.setTag((Object)null);
        this.rootLayout = (ConstraintLayout)bindings[0];
        this.rootLayout.setTag((Object)null);
        setRootTag(root);
        this.mCallback = new ClickHandler(this, 1);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0L) {
                return false;
            }
        }

        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 8L;
        }

        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                return this.onFragmentStateChanged((LiveData)object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Only fieldId 0 marks bit 1. That change reaches only the check icon, because the name and
     * image block needs bit 2 or bit 8.
     */
    private boolean onFragmentStateChanged(LiveData selectedDevice, int fieldId) {
        if (fieldId != 0) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
                return true;
            }
        }
    }

    @Override
    public void setFragment(BTStereoPairSelectBLEFragment fragment) {
        this.mFragment = fragment;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }

        this.notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    public void setState(SelectDeviceUIModel state) {
        this.mState = state;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View view) {
        SelectDeviceUIModel state = this.mState;
        BTStereoPairSelectBLEFragment fragment = this.mFragment;
        if (fragment != null) {
            // The model is read at click time and may be null; only a missing fragment drops the
            // click.
            fragment.onDeviceClicked(state);
        }

    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        SelectDeviceUIModel state = this.mState;
        BTStereoPairSelectBLEFragment fragment = this.mFragment;
        // bit 1: selected device live data, bit 2: state, bit 4: fragment, bit 8: full rebind
        long anyDirty = dirtyFlags & 15L;
        BaseDevice noDevice = null;
        String subtitle = null;
        String name;
        BaseDevice device;
        BaseDevice selectedDevice;
        if (anyDirty != 0L) {
            // Mask 10 covers a new state or a full rebind. After a fragment-only or LiveData-only
            // change, name and subtitle stay null, and the block that would use them is skipped by
            // the same mask.
            if ((dirtyFlags & 10L) != 0L && state != null) {
                subtitle = state.getSubtitle();
                name = state.getName();
            } else {
                subtitle = null;
                name = null;
            }

            // The device is read again on every dirty pass, because the check icon compares it
            // with the selected device whichever input changed.
            device = state != null ? state.getDevice() : null;
            LiveData selectedDeviceLiveData;
            if (fragment != null) {
                selectedDeviceLiveData = fragment.getSelectedDeviceLiveData();
            } else {
                selectedDeviceLiveData = null;
            }

            // Registering again each pass follows the current fragment's LiveData. A null fragment
            // or LiveData removes the observer and leaves selectedDevice null.
            this.updateLiveDataRegistration(0, selectedDeviceLiveData);
            selectedDevice = selectedDeviceLiveData != null ? (BaseDevice)selectedDeviceLiveData.getValue() : noDevice;
        } else {
            device = null;
            selectedDevice = null;
            name = null;
        }

        if ((10L & dirtyFlags) != 0L) {
            // The first image is loaded from the subtitle string.
            BindingAdapters.loadImagePath(this.firstImageView, subtitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView, name);
        }

        if (anyDirty != 0L) {
            // Example: the fragment's LiveData emits a new device, so flags become 1 and anyDirty
            // is 1. Only this call runs, with the row's device and the new selection.
            BindingAdapters.setCheckIconIfSelected(this.secondImageView, device, selectedDevice);
        }

        if ((dirtyFlags & 8L) != 0L) {
            // Attached only on a full rebind; setState and setFragment do not reattach it, since
            // onClick reads both fields when the click happens.
            this.rootLayout.setOnClickListener(this.mCallback);
        }

    }
}
