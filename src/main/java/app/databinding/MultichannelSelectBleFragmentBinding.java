/*
 * Binds the multichannel BLE device selection layout to a MultichannelSelectBLEFragment and a
 * MultichannelViewModel. The fragment supplies six LiveData values: tip text, has-devices flag,
 * item decoration, device adapter, button style and device list. These feed the title, the loading
 * button, the included tip layout and the RecyclerView, while the view model only provides the key
 * for the icon image. Setters and LiveData observers set bits in mDirtyFlags and request a rebind,
 * and executeBindings then clears the bits under the lock and re-runs only the steps whose inputs
 * changed. The loading button's clicks are routed through ClickHandler into onClick.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;
import res.LayoutIds;

public class MultichannelSelectBleFragmentBinding extends MultichannelSelectBLEBinding implements ClickHandler.Listener {

    /**
     * Seven binding slots; the included tip layout goes inside tipLayout (slot 1), and its binding
     * occupies slot 6, which the constructor casts to McItemBottomTipBleBinding.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(7);
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes.setIncludes(1, 
            new String[] {"mc_item_bottom_tip_ble"},
            new int[] {6},
            new int[] {LayoutIds.mc_item_bottom_tip_ble});
        // No id-to-slot table is supplied to mapBindings.
        sViewsWithIds = null;
    }
    // one bit per binding that still has to be executed
    private long mDirtyFlags = -1L;
    // views
    private final android.widget.LinearLayout rootLayout;
    private final android.widget.RelativeLayout tipLayout;
    // listeners
    private final android.view.View.OnClickListener listener;

    public MultichannelSelectBleFragmentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private MultichannelSelectBleFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 7 is the observed-field count, matching local field ids 0 to 6 in onFieldChange.
        super(bindingComponent, root, 7
            , (com.galsaza.view.component.ComponentLoadingButton) bindings[5]
            , (McItemBottomTipBleBinding) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.loadingButton.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tipLayout = (android.widget.RelativeLayout) bindings[1];
        this.tipLayout.setTag(null);
        // Links the included binding to this one, so its rebind requests go through this binding.
        setContainedBinding(this.actionView);
        this.icon.setTag(null);
        this.list.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // listeners
        listener = new ClickHandler(this, 1);
        // Runs after the view fields and the click listener (callback id 1) exist, because the
        // first pass attaches that listener to the loading button.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Bindings are pending if any own bit is set or the included tip binding still has work.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (actionView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 0x200 rather than ORing: every mask in executeBindings contains 0x200, so
            // this one bit re-runs every step.
            mDirtyFlags = 0x200L;
        }
        actionView.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each LiveData, and the included binding, reports a change with field id 0. The handler
        // sets that source's bit and returns true, which makes ViewDataBinding request a rebind;
        // any other field id is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeTip((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeActionView((McItemBottomTipBleBinding) object, fieldId);
            case 2 :
                return onChangeHasDevices((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeDecoration((androidx.lifecycle.LiveData<androidx.recyclerview.widget.RecyclerView.ItemDecoration>) object, fieldId);
            case 4 :
                return onChangeDeviceAdapter((androidx.lifecycle.LiveData<com.quavorio.multichannel.ble.BleDeviceAdapter>) object, fieldId);
            case 5 :
                return onChangeButtonStyle((androidx.lifecycle.LiveData<com.galsaza.view.component.ButtonStyle>) object, fieldId);
            case 6 :
                return onChangeDevices((androidx.lifecycle.LiveData<java.util.List<com.quavorio.multichannel.SelectDeviceUiModel>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTip(androidx.lifecycle.LiveData<java.lang.String> Tip, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeActionView(McItemBottomTipBleBinding actionView, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHasDevices(androidx.lifecycle.LiveData<java.lang.Boolean> HasDevices, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDecoration(androidx.lifecycle.LiveData<androidx.recyclerview.widget.RecyclerView.ItemDecoration> Decoration, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDeviceAdapter(androidx.lifecycle.LiveData<com.quavorio.multichannel.ble.BleDeviceAdapter> DeviceAdapter, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeButtonStyle(androidx.lifecycle.LiveData<com.galsaza.view.component.ButtonStyle> ButtonStyle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDevices(androidx.lifecycle.LiveData<java.util.List<com.quavorio.multichannel.SelectDeviceUiModel>> Devices, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Hands the same owner to the included binding so that both use one lifecycle owner.
        actionView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final void onClick(int callbackId, android.view.View callbackArg) {
        // localize variables for thread safety
        com.quavorio.multichannel.ble.MultichannelSelectBLEFragment fragment = this.fragment;

        // Clicks that arrive before setFragment, or after the fragment is set to null, do nothing.
        if (fragment != null) {
            fragment.onClickNext();
        }
    }
    @Override
    public void setFragment(com.quavorio.multichannel.ble.MultichannelSelectBLEFragment Fragment) {
        // Bit 0x80 makes the next pass re-read all six fragment LiveData, since 0x80 is in each
        // fragment mask, but it skips the view model step (0x300).
        this.fragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    @Override
    public void setViewModel(com.quavorio.multichannel.MultichannelViewModel ViewModel) {
        // Bit 0x100 affects only the icon step, because no fragment mask contains it.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Bits: 0x1 tip, 0x2 included tip binding, 0x4 has devices, 0x8 decoration, 0x10 adapter,
        // 0x20 button style, 0x40 device list, 0x80 fragment, 0x100 view model, 0x200 full
        // invalidation. The initial -1 marks all of them for the first pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing inside the lock means a change arriving during this pass sets fresh bits
            // and schedules another pass instead of being lost.
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // fragment.tipLiveData
        androidx.lifecycle.LiveData<java.lang.String> fragmentTipLiveData = null;
        // fragment.decorationLiveData
        androidx.lifecycle.LiveData<androidx.recyclerview.widget.RecyclerView.ItemDecoration> fragmentDecorationLiveData = null;
        // fragment.decorationLiveData.getValue()
        androidx.recyclerview.widget.RecyclerView.ItemDecoration fragmentDecorationLiveDataValue = null;
        // fragment
        com.quavorio.multichannel.ble.MultichannelSelectBLEFragment fragment = this.fragment;
        // fragment.hasDevicesLiveData.getValue()
        java.lang.Boolean fragmentHasDevicesLiveDataGetValue = null;
        // viewModel.buildGroupKey()
        java.lang.String viewModelBuildGroupKey = null;
        // fragment.deviceAdapterLiveData.getValue()
        com.quavorio.multichannel.ble.BleDeviceAdapter fragmentDeviceAdapterLiveDataValue = null;
        // viewModel
        com.quavorio.multichannel.MultichannelViewModel viewModel = this.viewModel;
        // fragment.buttonStyleLiveData.getValue()
        com.galsaza.view.component.ButtonStyle fragmentButtonStyleLiveDataValue = null;
        // !fragment.hasDevicesLiveData.getValue()
        boolean fragmentHasDevicesLiveDataGetValueInt = false;
        // fragment.devicesLiveData.getValue()
        java.util.List<com.quavorio.multichannel.SelectDeviceUiModel> fragmentDevicesLiveDataValue = null;
        // fragment.devicesLiveData
        androidx.lifecycle.LiveData<java.util.List<com.quavorio.multichannel.SelectDeviceUiModel>> fragmentDevicesLiveData = null;
        // fragment.deviceAdapterLiveData
        androidx.lifecycle.LiveData<com.quavorio.multichannel.ble.BleDeviceAdapter> fragmentDeviceAdapterLiveData = null;
        // fragment.hasDevicesLiveData
        androidx.lifecycle.LiveData<java.lang.Boolean> fragmentHasDevicesLiveData = null;
        // fragment.buttonStyleLiveData
        androidx.lifecycle.LiveData<com.galsaza.view.component.ButtonStyle> fragmentButtonStyleLiveData = null;
        // fragment.tipLiveData.getValue()
        java.lang.String fragmentTipLiveDataGetValue = null;

        // 0x2fd collects every bit that can change a fragment-derived value (0x1, 0x4 to 0x80, and
        // 0x200). 0x2 and 0x100 are left out because neither the included binding nor the view
        // model feeds these reads.
        if ((dirtyFlags & 0x2fdL) != 0) {
        // Example: a new tip is emitted and onChangeTip sets 0x1. Only this block and the title
        // update at the end match, since 0x1 appears in no other mask.
        if ((dirtyFlags & 0x281L) != 0) {

                // Every fragment read is guarded, so a null fragment leaves both the LiveData and
                // its value null, and the views are then bound with null.
                if (fragment != null) {
                    // read fragment.tipLiveData
                    fragmentTipLiveData = fragment.getTipLiveData();
                }
                // Registers under local id 0 on every pass, so the observer follows whatever
                // LiveData the current fragment returns.
                updateLiveDataRegistration(0, fragmentTipLiveData);


                if (fragmentTipLiveData != null) {
                    // read fragment.tipLiveData.getValue()
                    fragmentTipLiveDataGetValue = fragmentTipLiveData.getValue();
                }
        }
        if ((dirtyFlags & 0x284L) != 0) {

                if (fragment != null) {
                    // read fragment.hasDevicesLiveData
                    fragmentHasDevicesLiveData = fragment.getHasDevicesLiveData();
                }
                updateLiveDataRegistration(2, fragmentHasDevicesLiveData);


                if (fragmentHasDevicesLiveData != null) {
                    // read fragment.hasDevicesLiveData.getValue()
                    fragmentHasDevicesLiveDataGetValue = fragmentHasDevicesLiveData.getValue();
                }


                // read !fragment.hasDevicesLiveData.getValue()
                fragmentHasDevicesLiveDataGetValueInt = !ViewDataBinding.safeUnbox(fragmentHasDevicesLiveDataGetValue);
        }
        if ((dirtyFlags & 0x288L) != 0) {

                if (fragment != null) {
                    // read fragment.decorationLiveData
                    fragmentDecorationLiveData = fragment.getDecorationLiveData();
                }
                updateLiveDataRegistration(3, fragmentDecorationLiveData);


                if (fragmentDecorationLiveData != null) {
                    // read fragment.decorationLiveData.getValue()
                    fragmentDecorationLiveDataValue = fragmentDecorationLiveData.getValue();
                }
        }
        if ((dirtyFlags & 0x290L) != 0) {

                if (fragment != null) {
                    // read fragment.deviceAdapterLiveData
                    fragmentDeviceAdapterLiveData = fragment.getDeviceAdapterLiveData();
                }
                updateLiveDataRegistration(4, fragmentDeviceAdapterLiveData);


                if (fragmentDeviceAdapterLiveData != null) {
                    // read fragment.deviceAdapterLiveData.getValue()
                    fragmentDeviceAdapterLiveDataValue = fragmentDeviceAdapterLiveData.getValue();
                }
        }
        if ((dirtyFlags & 0x2a0L) != 0) {

                if (fragment != null) {
                    // read fragment.buttonStyleLiveData
                    fragmentButtonStyleLiveData = fragment.getButtonStyleLiveData();
                }
                updateLiveDataRegistration(5, fragmentButtonStyleLiveData);


                if (fragmentButtonStyleLiveData != null) {
                    // read fragment.buttonStyleLiveData.getValue()
                    fragmentButtonStyleLiveDataValue = fragmentButtonStyleLiveData.getValue();
                }
        }
        if ((dirtyFlags & 0x2c0L) != 0) {

                if (fragment != null) {
                    // read fragment.devicesLiveData
                    fragmentDevicesLiveData = fragment.getDevicesLiveData();
                }
                updateLiveDataRegistration(6, fragmentDevicesLiveData);


                if (fragmentDevicesLiveData != null) {
                    // read fragment.devicesLiveData.getValue()
                    fragmentDevicesLiveDataValue = fragmentDevicesLiveData.getValue();
                }
        }
        }
        // Only the view model or full invalidation re-reads the group key; fragment changes never
        // reach this step.
        if ((dirtyFlags & 0x300L) != 0) {

                // A null view model leaves the key null for loadImagePath.
                if (viewModel != null) {
                    // read viewModel.buildGroupKey()
                    viewModelBuildGroupKey = viewModel.buildGroupKey();
                }
        }
        if ((dirtyFlags & 0x284L) != 0) {
            // The two views get opposite values, so they are never both passed true. safeUnbox
            // turns null into false, so while the LiveData has no value the included tip view
            // receives true and the loading button receives the raw null.
            com.quavorio.BindingAdapters.setVisibleIfTrue(this.loadingButton, fragmentHasDevicesLiveDataGetValue);
            com.quavorio.BindingAdapters.setVisibleIfTrue(this.actionView.getRoot(), fragmentHasDevicesLiveDataGetValueInt);
        }
        // The listener never changes, so it is attached only on full invalidation.
        if ((dirtyFlags & 0x200L) != 0) {
            this.loadingButton.setOnClickListener(listener);
        }
        if ((dirtyFlags & 0x2a0L) != 0) {
            com.quavorio.BindingAdapters.setLoadingButtonStyle(this.loadingButton, fragmentButtonStyleLiveDataValue);
        }
        if ((dirtyFlags & 0x300L) != 0) {
            com.quavorio.BindingAdapters.loadImagePath(this.icon, viewModelBuildGroupKey);
        }
        // When several list inputs change in one pass, decoration, adapter and items are applied
        // in this order, each from the value captured above.
        if ((dirtyFlags & 0x288L) != 0) {
            com.quavorio.BindingAdapters.replaceItemDecoration(this.list, fragmentDecorationLiveDataValue);
        }
        if ((dirtyFlags & 0x290L) != 0) {
            com.quavorio.BindingAdapters.setAdapterIfPresent(this.list, fragmentDeviceAdapterLiveDataValue);
        }
        if ((dirtyFlags & 0x2c0L) != 0) {
            com.quavorio.BindingAdapters.setGenericListItems(this.list, fragmentDevicesLiveDataValue);
        }
        if ((dirtyFlags & 0x281L) != 0) {
            // The title text comes from the tip LiveData, not from a fixed string.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, fragmentTipLiveDataGetValue);
        }
        // Runs the included tip binding's pending work after this binding's own views are set.
        androidx.databinding.ViewDataBinding.executeBindingsOn(actionView);
    }
}
