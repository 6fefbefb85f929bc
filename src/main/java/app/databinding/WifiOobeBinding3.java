package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.ids.ResourceIds;
import app.callback.ClickHandler;
import com.quavorio.oobe.wifi.WiFiOOBEViewModel;
import com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase;
import com.galsaza.model.SecurityItem;

/**
 * Data binding for one security-type row. Title and subtitle come from the item; the start and end
 * layouts mark whether it is the selected one.
 */
@SuppressWarnings("unchecked")
public class WifiOobeBinding3 extends WiFiOOBEActivityBinding implements ClickHandler.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot indices in the 7-entry bindings array. The untagged icons 5 and 6 match the
        // constructor casts.
        sViewsWithIds.put(ResourceIds.securityItemIcon, 5);
        sViewsWithIds.put(ResourceIds.securityItemEndIcon, 6);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @Nullable
    private final android.view.View.OnClickListener clickListener;

    // bit 0: security data, bit 1: device, bit 2: flow, bit 3: view model, bit 4: full rebind
    private long mDirtyFlags = -1L;

    public WifiOobeBinding3(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    /**
     * Handles slot 0, the security-data LiveData registered in executeBindings. fieldId 0 means
     * its value changed, which marks bit 0 for the next pass.
     */
    private boolean onDeviceChanged(MutableLiveData<SecurityItem> MutableLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return onDeviceChanged((MutableLiveData<SecurityItem>) obj, fieldId);
            }
        }
        return false;
    }

    /**
     * Sets bit 2, which no mask in executeBindings includes, so no views rebind. The click handler
     * reads this field at click time.
     */
    @Override
    public void setFlow(@Nullable WiFiOOBEFlowBase ViewModel) {
        this.mFlow = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    public void setDevice(@Nullable SecurityItem Device) {
        this.mDevice = Device;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    /**
     * There is only one listener, so sourceId is not checked. The device is passed even when null;
     * without a flow view model the click is dropped.
     */
    @Override
    public final void onCallbackClick(int sourceId, android.view.View callbackArg_0) {
        WiFiOOBEFlowBase viewModel = this.mFlow;
        SecurityItem device = this.mDevice;
        if (viewModel != null) {
            viewModel.onItemSelected(device);
        }
    }

    /**
     * Bit 3 makes the next pass fetch this model's security LiveData and move slot 0's
     * registration to it.
     */
    @Override
    public void setViewModel(@Nullable WiFiOOBEViewModel ViewModel) {
        this.mWifiViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 8L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        boolean deviceGetValueJavaLangObjectNull = false;
        int layoutStartAndroidxDatabindingViewDataBindingSafeUnboxLayoutStats = 0;
        int layoutEndAndroidxDatabindingViewDataBindingSafeUnboxLayoutStats = 0;
        java.lang.String deviceGetValue1 = null;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        SecurityItem device = this.mDevice;
        WiFiOOBEViewModel wifiViewModel = this.mWifiViewModel;

        // 0x1b covers bits 0, 1, 3 and 4, so a change to bit 2 alone skips this block.
        if ((dirtyFlags & 0x1bL) != 0) {
            // 0x12 is bit 1 (device) or bit 4 (full rebind).
            if ((dirtyFlags & 0x12L) != 0) {
                deviceGetValueJavaLangObjectNull = (device) != (null);
                if (deviceGetValueJavaLangObjectNull) {
                        // Bits 0x20 to 0x400 exist only in this local copy. Of them, only 0x100 is
                        // read later, and all are gone when the method returns.
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }

            LiveData<SecurityItem> viewModelSecurityData = null;
            if (wifiViewModel != null) {
                viewModelSecurityData = wifiViewModel.getSecurityData();
            }
            // With no view model this registers null, so the previous LiveData no longer triggers
            // rebinds.
            updateLiveDataRegistration(0, viewModelSecurityData);

            SecurityItem securityDataGetValue = null;
            if (viewModelSecurityData != null) {
                securityDataGetValue = viewModelSecurityData.getValue();
            }

            // the start layout shows only for the currently selected item
            boolean securityDataGetValueDeviceGetValueEqual = securityDataGetValue == device;
            // This is identity, not equals: an equal but distinct SecurityItem counts as
            // unselected. Two nulls compare equal, so a null device with no security value shows
            // the start layout.
            if (securityDataGetValueDeviceGetValueEqual) {
                    dirtyFlags |= 0x400L;
            }
            else {
                    dirtyFlags |= 0x200L;
            }
            if (!securityDataGetValueDeviceGetValueEqual) {
                    dirtyFlags |= 0x40L;
            }
            else {
                    dirtyFlags |= 0x20L;
            }
            // 0 is VISIBLE and 8 is GONE, so exactly one of start and end is ever visible.
            layoutStartAndroidxDatabindingViewDataBindingSafeUnboxLayoutStats = (securityDataGetValueDeviceGetValueEqual) ? (0) : (8);
            layoutEndAndroidxDatabindingViewDataBindingSafeUnboxLayoutStats = (securityDataGetValueDeviceGetValueEqual) ? (8) : (0);
        }
        java.lang.String deviceGetValueValue1 = ((dirtyFlags & 0x100L) != 0 && device != null) ? device.getValue() : null;
        if ((dirtyFlags & 0x12L) != 0) {
            // A null device sets both texts to "".
            deviceGetValue1 = ((deviceGetValueJavaLangObjectNull) ? (deviceGetValueValue1) : (""));
        }
        if ((dirtyFlags & 0x10L) != 0) {
            this.rootLayout.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x1bL) != 0) {
            this.layoutStart.setVisibility(layoutStartAndroidxDatabindingViewDataBindingSafeUnboxLayoutStats);
            this.layoutEnd.setVisibility(layoutEndAndroidxDatabindingViewDataBindingSafeUnboxLayoutStats);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, deviceGetValue1);
            TextViewBindingAdapter.setText(this.subtitleView, deviceGetValue1);
        }
    }

    private WifiOobeBinding3(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 1
              , (ConstraintLayout) bindings[3]
              , (ConstraintLayout) bindings[1]
              , (ImageView) bindings[6]
              , (ImageView) bindings[5]
              , (TextView) bindings[4]
              , (TextView) bindings[2]
              );
        this.layoutStart.setTag(null);
        this.layoutEnd.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);

        setRootTag(root);
        this.clickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

}
