/*
 * Drives the found-product layout from a BleOobeDialog. executeBindings pushes the dialog's device
 * into the first image and the text, and its connect state into the spinner on the second image.
 * The dialog's found-product LiveData is observed through local field slot 0, so each emission
 * re-runs only the spinner part. mDirtyFlags is the shared record of what changed: setters and the
 * LiveData callback OR bits into it under the object lock, and executeBindings takes and clears it
 * in one step.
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
import androidx.lifecycle.MutableLiveData;

import app.oobe.BleOobeDialog;
import app.oobe.BleOobeViewModel;
import com.quavorio.BindingAdapters;
import com.quavorio.discover.bean.BaseDevice;
import com.quavorio.oobe.FoundNewProductUIState;
import com.quavorio.oobe.ble.flow.BaseAuthFlow;

public class FoundProductBinding extends FoundProductBindingBase {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final ConstraintLayout rootLayout;
    /**
     * Starts with all bits set, though the constructor's invalidateAll immediately replaces it
     * with the single full-rebind bit.
     */
    private long mDirtyFlags = -1L;

    public FoundProductBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FoundProductBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // mapBindings returned four views found by their binding tags: index 0 is the root, 1 a
        // TextView, and 2 and 3 ImageViews. The 1 passed up reserves one observable slot for the
        // LiveData.
        super(bindingComponent, root, 1, (ImageView)bindings[2], (ImageView)bindings[3], (TextView)bindings[1]);
        this.firstImageView.setTag((Object)null);
        this.secondImageView.setTag((Object)null);
        this.rootLayout = (ConstraintLayout)bindings[0];
        this.rootLayout.setTag((Object)null);
        this.textView.setTag((Object)null);
        setRootTag(root);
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
            this.mDirtyFlags = 16L;
        }

        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                return this.onStateChanged((MutableLiveData)object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Only a fieldId of 0, meaning the whole LiveData value changed, counts. Any other id leaves
     * the flags alone and returns false, so no rebind follows.
     */
    private boolean onStateChanged(MutableLiveData<FoundNewProductUIState> state, int fieldId) {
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
    public void setStepOne(BleOobeDialog stepOne) {
        this.mStepOne = stepOne;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void setFlowState(BaseAuthFlow flowState) {
        this.mFlowState = flowState;
    }

    @Override
    public void setStepTwo(BleOobeViewModel stepTwo) {
        this.mStepTwo = stepTwo;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        BleOobeDialog stepOne = this.mStepOne;
        // bit 1: state live data, bit 2: step one, bit 16: full rebind
        long stateDirty = dirtyFlags & 19L;
        boolean connecting = false;
        BaseDevice device = null;
        FoundNewProductUIState state = null;
        if (stateDirty != 0L) {
            // The device is fetched only when step one changed or on a full rebind (mask 18).
            // After a LiveData-only change (flags 1), device stays null; the image and text block
            // below uses the same mask and is skipped.
            device = (dirtyFlags & 18L) != 0L && stepOne != null ? stepOne.getDevice() : null;
            LiveData foundProductState;
            if (stepOne != null) {
                foundProductState = stepOne.getFoundProductState();
            } else {
                foundProductState = null;
            }

            // Registering again on every pass moves the observer to the current dialog's LiveData,
            // and drops it when stepOne or its LiveData is null.
            this.updateLiveDataRegistration(0, foundProductState);
            if (foundProductState != null) {
                state = (FoundNewProductUIState)foundProductState.getValue();
            }

            // A null state, or any state other than CONNECT, leaves connecting false, so the
            // spinner adapter receives false.
            if (FoundNewProductUIState.CONNECT == state) {
                connecting = true;
            }
        }

        if ((18L & dirtyFlags) != 0L) {
            BindingAdapters.loadDeviceImage(this.firstImageView, device);
            BindingAdapters.setDeviceNameText(this.textView, device);
        }

        if (stateDirty != 0L) {
            BindingAdapters.setSpinnerAnimation(this.secondImageView, connecting);
        }

    }
}
