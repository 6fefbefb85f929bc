/*
 * Binds a status layout's device image, Lottie animation and label. The WiFiOOBEDialog supplies
 * the current device for the image. The WiFiOOBEViewModel supplies a LiveData<String> whose value
 * becomes the label, and it is registered as local field 0 so its changes come back through
 * onFieldChange as bit 0x1. The animation file is set only on a full rebind, and setFlow just
 * stores its argument.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quavorio.oobe.wifi.WiFiOOBEDialog;
import com.quavorio.oobe.wifi.WiFiOOBEViewModel;
import com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase;

public class WiFiOOBEStatusBindingImpl extends WiFiOOBEStatusBindingBase {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final androidx.constraintlayout.widget.ConstraintLayout statusLayout;
    /**
     * Bits: 0x1 for a LiveData change, 0x4 for a new dialog, 0x8 for a new view model and 0x10 for
     * a full rebind. Bit 0x2 is never set here.
     */
    private long mDirtyFlags = -1L;

    public WiFiOOBEStatusBindingImpl(final DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private WiFiOOBEStatusBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // One local field: slot 0 tracks the status LiveData.
        super(bindingComponent, root, 1
                , (android.widget.ImageView) bindings[2]
                , (com.airbnb.lottie.LottieAnimationView) bindings[3]
                , (android.widget.TextView) bindings[1]
        );
        this.deviceImage.setTag(null);
        this.statusAnimation.setTag(null);
        this.statusLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.statusLayout.setTag(null);
        this.statusLabel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 16 is 0x10, which is contained in all three masks (0x14, 0x19 and 0x10), so a full
            // pass touches every view.
            this.mDirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0: {
                // Local field 0 is only ever registered with the LiveData from
                // getEffectiveSsidData, hence the cast.
                return onChangeStatusText((androidx.lifecycle.LiveData<String>) object, fieldId);
            }
        }
        return false;
    }

    private boolean onChangeStatusText(androidx.lifecycle.LiveData<String> StatusText, int fieldId) {
        // A change marks bit 0x1 and returns true, which tells the base class that a rebind is
        // needed.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setDialog(final WiFiOOBEDialog Dialog) {
        this.dialog = Dialog;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void setFlow(final WiFiOOBEFlowBase Flow) {
        // Stores only: no dirty bit and no rebind, since executeBindings never reads flow.
        this.flow = Flow;
    }

    @Override
    public void setViewModel(final WiFiOOBEViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final com.quavorio.oobe.wifi.WiFiOOBEDialog Dialog = this.dialog;
        final com.quavorio.oobe.wifi.WiFiOOBEViewModel ViewModel = this.viewModel;
        // Read when the dialog changed or on a full pass. A null dialog gives a null device, which
        // is still passed to loadDeviceImage.
        final com.quavorio.discover.bean.CombinedDevice bDevice = (dirtyFlags & 0x14L) != 0 ?
                    ((Dialog != null) ? Dialog.getCurrentDevice() : null) : null;
        // Example: a new view model sets 0x8. Since 0x8 & 0x19 is 8, the LiveData is fetched and
        // re-registered; since 0x8 & 0x14 is 0, the device image is left alone.
        final androidx.lifecycle.LiveData StatusText = (dirtyFlags & 0x19L) != 0 ?
                    ((ViewModel != null) ? ViewModel.getEffectiveSsidData() : null) : null;
        if ((dirtyFlags & 0x19L) != 0) {
                    // Re-registering replaces the observed LiveData with the current one, so
                    // changes from a replaced view model's LiveData no longer set bit 0x1.
                    updateLiveDataRegistration(0, StatusText);
        }

        // getValue can be null before a value is posted, and null is passed on to setApNameText
        // unchanged.
        final java.lang.String statusTextGetValue = (dirtyFlags & 0x19L) != 0 ?
                    ((StatusText != null) ? (java.lang.String) StatusText.getValue() : null) : null;

        if ((dirtyFlags & 0x14L) != 0) {
            com.quavorio.BindingAdapters.loadDeviceImage(this.deviceImage, bDevice);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // The file name is fixed, and a repeat count of 0 plays the animation once; both are
            // applied only on a full rebind.
            com.quavorio.BindingAdapters.setAnimationFile(this.statusAnimation, "connect_device_success.json");
            this.statusAnimation.setRepeatCount(0);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            com.quavorio.BindingAdapters.setApNameText(this.statusLabel, statusTextGetValue);
        }
    }
}
