package app.databinding;

import android.annotation.SuppressLint;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.quavorio.discover.bean.CombinedDevice;
import com.quavorio.oobe.FoundNewProductUIState;
import com.quavorio.oobe.wifi.WiFiOOBEDialog;
import com.quavorio.oobe.wifi.WiFiOOBEViewModel;
import com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase;

/**
 * Binds the OOBE dialog header: a device image and name from the dialog's current device, and a
 * spinner that follows the found-product state.
 */
public class WiFiOobeDialogBinding3 extends WiFiOOBEFooterBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * With no id table, all four views are found through their binding tags.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds = null;
    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    public WiFiOobeDialogBinding3(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }
    private WiFiOobeDialogBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 observed slot: the found-product state LiveData, in slot 0.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.iconBack.setTag(null);
        this.iconClose.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeFoundProduct((MutableLiveData<FoundNewProductUIState>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFoundProduct(MutableLiveData<FoundNewProductUIState> FoundProduct, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setDialog(@Nullable WiFiOOBEDialog Dialog) {
        // 0x2 is in both 0x12 and 0x13, so a new dialog refreshes the device image, the device
        // name and the spinner.
        this.mDialog = Dialog;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setFlow(@Nullable WiFiOOBEFlowBase Flow) {
        this.mFlow = Flow;
    }

    @Override
    public void setViewModel(@Nullable WiFiOOBEViewModel ViewModel) {
        // The view model is only stored, without a flag or a rebind. executeBindings never reads
        // mViewModel.
        this.mViewModel = ViewModel;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        WiFiOOBEDialog dialog = mDialog;
        CombinedDevice currentDeviceDialog = null;
        com.quavorio.oobe.FoundNewProductUIState flag = null;
        androidx.lifecycle.LiveData<com.quavorio.oobe.FoundNewProductUIState> foundProduct = null;
        java.lang.Boolean flagEnumCONNECTFlag = false;

        // 0x13 = 0x10 (full invalidation) | 0x2 (dialog) | 0x1 (state value).
        if ((dirtyFlags & 0x13L) != 0) {



                    // 0x12 leaves out 0x1, so a state change alone does not reload the device
                    // image or name.
                    if ((dirtyFlags & 0x12L) != 0) {
                            if (dialog != null) {
                                // read dialog.currentDevice
                                currentDeviceDialog = dialog.getCurrentDevice();
                            }
                    }


                    if (dialog != null) {
                        // read dialog.getFoundNewProductState()
                        foundProduct = dialog.getFoundNewProductState();
                    }
                    // With no dialog this registers null, and slot 0 stops observing its previous
                    // LiveData.
                    updateLiveDataRegistration(0, foundProduct);


                    if (foundProduct != null) {
                        // read dialog.getFoundNewProductState().getValue()
                        flag = foundProduct.getValue();
                    }


                    // Only CONNECT gives true. A null state or any other value gives false.
                    flagEnumCONNECTFlag = com.quavorio.oobe.FoundNewProductUIState.CONNECT == flag;
        }
        if ((dirtyFlags & 0x12L) != 0) {
            com.quavorio.BindingAdapters.loadDeviceImage(this.iconBack, currentDeviceDialog);
            com.quavorio.BindingAdapters.setDeviceNameText(this.titleText, currentDeviceDialog);
        }
        if ((dirtyFlags & 0x13L) != 0) {
            com.quavorio.BindingAdapters.setSpinnerAnimation(this.iconClose, flagEnumCONNECTFlag);
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): dialog.foundNewProductState
        flag 1 (0x2L): dialog
        flag 4 (0x10L): androidx.databinding.ViewDataBinding.mDirtyFlags
    flag mapping end*/
}
