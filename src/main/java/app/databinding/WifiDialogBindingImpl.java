/*
 * Binds a WiFi dialog's title text and two images to a WiFiOOBEDialog. The current device drives
 * the first image and the title, and the dialog's auth state LiveData drives the second image. The
 * bits are 0x1 for the auth state LiveData, 0x2 for the dialog and 0x10 for full invalidation.
 * Flow and view model are only stored: they set no bits, and executeBindings does not read them.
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

import com.quavorio.BindingAdapters;
import com.quavorio.discover.bean.CombinedDevice;
import com.quavorio.oobe.AuthUIState;
import com.quavorio.oobe.wifi.WiFiOOBEDialog;
import com.quavorio.oobe.wifi.WiFiOOBEViewModel;
import com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase;

public class WifiDialogBindingImpl extends WiFiOOBEDialogBinding4 {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final ConstraintLayout mboundView0;
    private long mDirtyFlags = -1L;

    public WifiDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Uses four slots: 0 is the root ConstraintLayout, 1 the title, and 2 and 3 the images.
        // There are no includes and no extra ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private WifiDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (ImageView) bindings[2]
                , (ImageView) bindings[3]
                , (TextView) bindings[1]
        );
        this.firstImage.setTag(null);
        this.secondImage.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 16 is bit 0x10, which lies inside both masks 0x13 and 0x12, so the first pass
                // fills all three views.
                mDirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDialogState((androidx.lifecycle.MutableLiveData<AuthUIState>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDialogState(androidx.lifecycle.MutableLiveData<AuthUIState> DialogState, int fieldId) {
        // Only fieldId 0 marks the state bit; other ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setDialog(WiFiOOBEDialog Dialog) {
        this.mDialog = Dialog;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void setFlow(WiFiOOBEFlowBase Flow) {
        // Sets no dirty bit and requests no rebind, so a new flow changes no views.
        this.flow = Flow;
    }

    @Override
    public void setViewModel(WiFiOOBEViewModel ViewModel) {
        this.viewModel = ViewModel;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LiveData<AuthUIState> androidxLifecycleLiveDataDialogDialogState = null;
        WiFiOOBEDialog dialog = this.mDialog;
        AuthUIState dialogStateGetValue = null;
        boolean dialogStateGetValueAuthUIStateREADY = false;
        CombinedDevice dialogTarget = null;

        if ((dirtyFlags & 0x13L) != 0) {


                if (dialog != null) {
                    // read dialog.dialogState
                    androidxLifecycleLiveDataDialogDialogState = dialog.getAuthState();
                }
            // null is registered when no dialog is set, which unhooks any earlier state observer.
            updateLiveDataRegistration(0, androidxLifecycleLiveDataDialogDialogState);


            // A missing LiveData or value leaves dialogStateGetValue null. READY.equals(null) is
            // false, so setReadyState then receives false.
            if (androidxLifecycleLiveDataDialogDialogState != null) {
                // read dialog.dialogState.getValue()
                dialogStateGetValue = androidxLifecycleLiveDataDialogDialogState.getValue();
            }


            // read com.quavorio.oobe.AuthUIState.READY == dialog.dialogState.getValue()
            dialogStateGetValueAuthUIStateREADY = (AuthUIState.READY).equals(dialogStateGetValue);
            // The device is read only when the dialog changed or on full invalidation. A
            // state-only change leaves dialogTarget null and also skips the block that uses it.
            if((dirtyFlags & 0x12L) != 0) {

                    if (dialog != null) {
                        // read dialog.target
                        dialogTarget = dialog.getCurrentDevice();
                    }
            }
        }
        if ((dirtyFlags & 0x12L) != 0) {

            // Example: an auth state change sets 0x1. 0x1 & 0x12 is zero, so the first image and
            // the name keep their values, while 0x1 & 0x13 is non-zero, so secondImage is updated.
            BindingAdapters.setDeviceImage(this.firstImage, dialogTarget);
            BindingAdapters.setDeviceName(this.titleText, dialogTarget);
        }
        if ((dirtyFlags & 0x13L) != 0) {

            BindingAdapters.setReadyState(this.secondImage, dialogStateGetValueAuthUIStateREADY);
        }
    }
}
