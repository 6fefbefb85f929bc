/*
 * Keeps the detail screen's views in step with four LiveData sources and the objects set on the
 * binding. Each setter and each LiveData change ORs a bit into dirtyFlags and asks for a rebind.
 * executeBindings then takes those bits under the lock and updates only the views whose inputs
 * changed. LiveData observers sit in slots 0 to 3 and are registered again whenever their owner or
 * the full-rebind bit is dirty, so a new fragment or view model replaces the old source. Clicks
 * reach onClick through ClickHandler objects that each carry a fixed source id.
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
import app.ids.ResourceIds;
import com.quavorio.BindingAdapters;
import com.quavorio.bravonix.BravoNixActivity;
import com.quavorio.bravonix.BravoNixViewModel;
import com.quavorio.bravonix.fragment.BravoNixDeviceDetailFragment;
import com.quavorio.discover.bean.BaseDevice;
import com.quavorio.hkone.BatteryView;
import com.galsaza.view.component.ComponentButton;

/**
 * Binds the BravoNix device detail screen. Scanning, enabled and status-visible come from the
 * fragment, and the device comes from the view model. Clicks go to the fragment or the activity.
 */
public class BravoNixDeviceDetailBinding2 extends BravoNixDeviceDetailBinding implements ClickHandler.Listener {
    /**
     * Bits of pending work: 1 scanning source, 2 device source, 4 enabled source, 8 status-visible
     * source, 16 fragment, 32 activity, 64 view model and 128 full rebind; every read and write is
     * inside synchronized(this).
     */
    private long dirtyFlags;
    /**
     * Each listener is a ClickHandler bound to this object with a fixed source id (connect 1,
     * detail 2, scan 3, device 4) that onClick switches on; all four are attached only during a
     * full rebind.
     */
    private final View.OnClickListener connectClickListener;
    private final View.OnClickListener detailClickListener;
    private final View.OnClickListener deviceClickListener;
    private final View.OnClickListener scanClickListener;
    /**
     * Root view from bindings[0]; its visibility follows whether a device is known, and it carries
     * the connect listener.
     */
    private final ConstraintLayout rootLayout;

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    /**
     * Gives views that have an id but no binding expression a slot in the bindings array, so
     * mapBindings still hands them to the superclass constructor.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.detailContainer, 9);
        sViewsWithIds.put(ResourceIds.statusContainer, 10);
    }

    public BravoNixDeviceDetailBinding2(DataBindingComponent bindingComponent, View view) {
        // 11 is the length of the bindings array: index 0 is the root, 1 to 8 are the bound views,
        // and 9 and 10 are the id-only views from sViewsWithIds.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 11, sIncludes, sViewsWithIds));
    }

    /**
     * Slot 3 handler, reached through onFieldChange; fieldId 0 is the data binding id for a change
     * to the whole object, which is how a LiveData change arrives. Bit 8 makes the next pass
     * re-read the status-visible value, and returning true lets the base class schedule that pass.
     */
    private boolean onChangeStatusVisible(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        return true;
    }

    /**
     * Slot 0 handler; bit 1 re-selects the quitIcon and scanLayout visibility on the next pass.
     */
    private boolean onChangeScanning(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    /**
     * Slot 2 handler; bit 4 refreshes the spinner and the device-name text.
     */
    private boolean onChangeEnabled(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        return true;
    }

    /**
     * Slot 1 handler; bit 2 refreshes the battery, device image, status text and root visibility.
     * The LiveData is raw because its value is cast to BaseDevice only when it is read.
     */
    private boolean onChangeDevice(LiveData liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        // True right after construction as well, because the constructor ends with invalidateAll.
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags instead of ORing into them; 128 is part of every mask
            // executeBindings tests, so the next pass re-reads every source and reattaches the
            // listeners.
            dirtyFlags = 128L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateLiveDataRegistration calls in executeBindings: 0 scanning,
        // 1 device, 2 enabled, 3 status-visible; any other slot returns false.
        if (localFieldId == 0) {
            return onChangeScanning((LiveData) object, fieldId);
        }
        if (localFieldId == 1) {
            return onChangeDevice((LiveData) object, fieldId);
        }
        if (localFieldId == 2) {
            return onChangeEnabled((LiveData) object, fieldId);
        }
        if (localFieldId != 3) {
            return false;
        }
        return onChangeStatusVisible((LiveData) object, fieldId);
    }

    @Override // app.callback.ClickHandler.Listener
    public final void onClick(int sourceId, View view) {
        // The detail button sends 2, the scan layout sends 3 and the quit icon sends 4. The
        // fragment is read at click time, so a click before setFragment does nothing.
        if (sourceId != 2) {
            if (sourceId == 3) {
                BravoNixDeviceDetailFragment bravoNixDeviceDetailFragment = this.fragment;
                if (bravoNixDeviceDetailFragment != null) {
                    bravoNixDeviceDetailFragment.onQuitBtnClick();
                    return;
                }
                return;
            }
            if (sourceId == 4) {
                BravoNixDeviceDetailFragment bravoNixDeviceDetailFragment2 = this.fragment;
                if (bravoNixDeviceDetailFragment2 != null) {
                    bravoNixDeviceDetailFragment2.onHelpClick();
                    return;
                }
                return;
            }
            return;
        }
        // Source 2 ends here and calls resetToDefault only when an activity has been set.
        BravoNixActivity bravoNixActivity = this.activity;
        if (bravoNixActivity != null) {
            bravoNixActivity.resetToDefault();
        }
    }

    @Override // app.databinding.BravoNixDeviceDetailBinding
    public void setActivity(BravoNixActivity bravoNixActivity) {
        // Bit 32 is in none of the masks executeBindings tests, so this rebind changes no view;
        // the activity is used only when onClick handles source 2.
        this.activity = bravoNixActivity;
        synchronized (this) {
            this.dirtyFlags |= 32;
        }
        // Tells property-change callbacks on this binding which bindable id changed; requestRebind
        // then schedules the view update separately.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override // app.databinding.BravoNixDeviceDetailBinding
    public void setFragment(BravoNixDeviceDetailFragment bravoNixDeviceDetailFragment) {
        // Bit 16 is in the scanning, enabled and status-visible masks, so a new fragment
        // re-registers all three of its LiveData sources on the next pass.
        this.fragment = bravoNixDeviceDetailFragment;
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override // app.databinding.BravoNixDeviceDetailBinding
    public void setViewModel(BravoNixViewModel bravoNixViewModel) {
        // Bit 64 is only in mask 0xc2, so a new view model re-reads just the device source.
        this.viewModel = bravoNixViewModel;
        synchronized (this) {
            this.dirtyFlags |= 64;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    private BravoNixDeviceDetailBinding2(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // 4 is the number of LiveData slots this binding observes; the casts fix which bindings
        // index feeds each superclass field, for example index 4 is the battery view and 10 the
        // status container.
        super(bindingComponent, view, 4, (BatteryView) bindings[4], (ImageView) bindings[2], (ComponentButton) bindings[8], (ImageView) bindings[7], (ImageView) bindings[1], (ConstraintLayout) bindings[5], (ConstraintLayout) bindings[10], (ConstraintLayout) bindings[9], (TextView) bindings[3], (TextView) bindings[6]);
        // All bits are set, so hasPendingBindings is true until invalidateAll narrows the flags to
        // 128 at the end of this constructor.
        this.dirtyFlags = -1L;
        // Clears the layout tags that mapBindings used to find each view.
        this.batteryView.setTag(null);
        this.detailButton.setTag(null);
        this.quitIcon.setTag(null);
        this.spinnerImage.setTag(null);
        this.deviceImage.setTag(null);
        this.scanLayout.setTag(null);
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.rootLayout = constraintLayout;
        constraintLayout.setTag(null);
        this.statusText.setTag(null);
        this.deviceNameText.setTag(null);
        // Stores this binding on the root view, so DataBindingUtil.getBinding can find it later.
        setRootTag(view);
        // The ids given here have to match the branches in onClick.
        this.scanClickListener = new ClickHandler(this, 3);
        this.connectClickListener = new ClickHandler(this, 1);
        this.deviceClickListener = new ClickHandler(this, 4);
        this.detailClickListener = new ClickHandler(this, 2);
        // Runs last, after the listeners exist, because the first pass attaches them.
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        long flags;
        // Flags are copied and cleared under the lock, so a change that arrives during this pass
        // sets new bits and causes another pass instead of being lost.
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        BravoNixDeviceDetailFragment bravoNixDeviceDetailFragment = this.fragment;
        BravoNixViewModel bravoNixViewModel = this.viewModel;
        // deviceMissing starts at 1 (true) and rootVisibility at 0 (View.VISIBLE); only the device
        // block changes them.
        int deviceMissing = 1;
        int rootVisibility = 0;
        BaseDevice device = null;
        Boolean scanning;
        boolean notScanning;
        Boolean enabled;
        boolean notEnabled;
        Boolean statusVisible;
        // 0x9d covers bits 1, 4, 8, 16 and 128; when none is set, the three fragment values stay
        // null or false, and the view updates that depend on them skip through their own masks.
        if ((flags & 0x9dL) != 0) {
            if ((flags & 0x91L) != 0) {
                LiveData<Boolean> scanningData;
                if (bravoNixDeviceDetailFragment != null) {
                    scanningData = bravoNixDeviceDetailFragment.getQuitEnabled2();
                } else {
                    scanningData = null;
                }
                // Registering again replaces any observer in slot 0 from an earlier fragment;
                // registering null only removes it.
                updateLiveDataRegistration(0, scanningData);
                if (scanningData != null) {
                    scanning = scanningData.getValue();
                } else {
                    scanning = null;
                }
                // Example: with no fragment, scanning is null and safeUnbox(null) gives false, so
                // notScanning is true; quitIcon then gets null and scanLayout gets true.
                notScanning = !ViewDataBinding.safeUnbox(scanning);
            } else {
                notScanning = false;
                scanning = null;
            }
            if ((flags & 0x94L) != 0) {
                LiveData<Boolean> enabledData;
                if (bravoNixDeviceDetailFragment != null) {
                    enabledData = bravoNixDeviceDetailFragment.getQuitting2();
                } else {
                    enabledData = null;
                }
                updateLiveDataRegistration(2, enabledData);
                if (enabledData != null) {
                    enabled = enabledData.getValue();
                } else {
                    enabled = null;
                }
                // Same pattern as scanning: a null or false enabled value makes notEnabled true.
                notEnabled = !ViewDataBinding.safeUnbox(enabled);
            } else {
                notEnabled = false;
                enabled = null;
            }
            // No negation is needed here, because only batteryView uses this value.
            if ((flags & 0x98L) != 0) {
                LiveData<Boolean> statusVisibleData;
                if (bravoNixDeviceDetailFragment != null) {
                    statusVisibleData = bravoNixDeviceDetailFragment.getShowQuit2();
                } else {
                    statusVisibleData = null;
                }
                updateLiveDataRegistration(3, statusVisibleData);
                if (statusVisibleData != null) {
                    statusVisible = statusVisibleData.getValue();
                } else {
                    statusVisible = null;
                }
            } else {
                statusVisible = null;
            }
        } else {
            notEnabled = false;
            notScanning = false;
            statusVisible = null;
            enabled = null;
            scanning = null;
        }
        // 0xc2 is bits 2, 64 and 128: the device changed, the view model was replaced, or a full
        // rebind was asked for.
        long deviceFlags = flags & 0xc2L;
        if (deviceFlags != 0) {
            LiveData deviceData;
            if (bravoNixViewModel != null) {
                deviceData = bravoNixViewModel.getCurrentDevice();
            } else {
                deviceData = null;
            }
            updateLiveDataRegistration(1, deviceData);
            if (deviceData != null) {
                // The raw value is cast to BaseDevice; a value of any other type would throw
                // ClassCastException here.
                device = (BaseDevice) deviceData.getValue();
            }
            if (device != null) {
                deviceMissing = 0;
            }
            if (deviceFlags != 0) {
                flags |= deviceMissing != 0 ? 512L : 256L;
            }
            // the root stays invisible until a device is known
            if (deviceMissing != 0) {
                rootVisibility = 4;
            }
        }
        if ((flags & 0xc2L) != 0) {
            // With no device, these adapters are called with null, and root visibility is 4
            // (View.INVISIBLE).
            BindingAdapters.setBattery(this.batteryView, device);
            BindingAdapters.setDeviceImage(this.deviceImage, device);
            this.rootLayout.setVisibility(rootVisibility);
            BindingAdapters.setDeviceText(this.statusText, device);
        }
        // Bits 8, 16 or 128: the status-visible value alone decides whether the battery view is
        // shown.
        if ((flags & 0x98L) != 0) {
            BindingAdapters.setVisible(this.batteryView, statusVisible);
        }
        // Bit 128 only: the listeners are final fields and never change, so they are attached only
        // on a full rebind.
        if ((flags & 0x80L) != 0) {
            this.detailButton.setOnClickListener(this.detailClickListener);
            this.quitIcon.setOnClickListener(this.deviceClickListener);
            this.scanLayout.setOnClickListener(this.scanClickListener);
            this.rootLayout.setOnClickListener(this.connectClickListener);
        }
        if ((flags & 0x91L) != 0) {
            // Example: scanning true gives quitIcon true and scanLayout false.
            BindingAdapters.setVisible(this.quitIcon, scanning);
            BindingAdapters.setVisible(this.scanLayout, notScanning);
        }
        if ((flags & 0x94L) != 0) {
            // enabled drives both the spinner's visibility and its animation, while deviceNameText
            // gets the negated value.
            BindingAdapters.setVisible(this.spinnerImage, enabled);
            BindingAdapters.setAnimating(this.spinnerImage, enabled);
            BindingAdapters.setVisible(this.deviceNameText, notEnabled);
        }
    }
}
