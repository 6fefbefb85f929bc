/*
 * Binds a verification screen: the image shows the animation state's device, the animation view
 * plays one fixed success animation, and the text shows the value of the state's device-name
 * LiveData. Setters and the LiveData callback OR bits into mDirtyFlags under the object lock and
 * request a rebind. executeBindings takes and clears those bits in one locked step, then updates
 * only the views whose masks match. Bit 0x1 marks a device-name change, 0x4 a new animation state
 * and 0x10 a full rebind, so a name change alone redraws the text but leaves the image as it is.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class BleVerifyBinding extends OobeBleFlowBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout root;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * Slots filled by mapBindings are 0 for the root layout, 1 for the text, 2 for the image and 3
     * for the animation view. The 1 passed to super is the count of observed local fields, here
     * only the device-name LiveData.
     */
    private BleVerifyBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        super(bindingComponent, root, 1
                , (android.widget.ImageView) bindings[2]
                , (com.airbnb.lottie.LottieAnimationView) bindings[3]
                , (android.widget.TextView) bindings[1]
                );
        this.imageView.setTag(null);
        this.animation.setTag(null);
        this.root = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.textView.setTag(null);
        setRootTag(root);
        // Called last so that every view field exists before the first binding pass is requested.
        invalidateAll();
    }

    public BleVerifyBinding(@Nullable DataBindingComponent __bindingComponent, @NonNull View __rootView) {
        this(__bindingComponent, __rootView, ViewDataBinding.mapBindings(__bindingComponent, __rootView, 4, sIncludes, sViewsWithIds));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // Slot 0 is the only observed field, registered in executeBindings through
        // updateLiveDataRegistration(0, ...). Any other id is ignored and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeStatusLiveData((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeStatusLiveData(androidx.lifecycle.LiveData<java.lang.String> StatusLiveData, int fieldId) {
        // Only field id 0 marks the text dirty, and returning true tells the base class a rebind
        // is needed.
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
                // Assigning rather than OR-ing replaces the all-ones start value with the lone
                // full-rebind bit, so the first pass sees exactly 0x10.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setAnimationState(@Nullable app.oobe.BleOobeDialog AnimationState) {
        // The field is stored before the bit is set, so the rebind requested below reads the new
        // state.
        this.mAnimationState = AnimationState;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setFlowState(@Nullable com.quavorio.oobe.ble.flow.BaseAuthFlow FlowState) {
        this.mFlowState = FlowState;
    }
    @Override
    public void setStepState(@Nullable app.oobe.BleOobeViewModel StepState) {
        this.mStepState = StepState;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags together means a change that arrives during this pass sets
        // fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // animationState?.device
        com.quavorio.discover.bean.BaseDevice animationStateDevice = null;
        // animationState?.deviceNameLiveData?.value
        java.lang.String animationStateDeviceNameLiveDataValue = null;
        // animationState?.deviceNameLiveData
        androidx.lifecycle.LiveData animationStateDeviceNameLiveData = null;
        // animationState
        app.oobe.BleOobeDialog animationState = mAnimationState;

        // The 0x15 mask covers the LiveData, state and full-rebind bits. For example, a name
        // change sets 0x1: it enters this block but fails the 0x14 test, so the device is not
        // re-read.
        if ((dirtyFlags & 0x15L) != 0) {

            if ((dirtyFlags & 0x14L) != 0) {
                    // read animationState?.device
                    animationStateDevice = ((animationState) == (null) ? (null) : (animationState.getDevice()));
            }

                // read animationState?.deviceNameLiveData
                animationStateDeviceNameLiveData = ((animationState) == (null) ? (null) : (animationState.getDeviceNameLiveData()));

            // Re-registering on every pass moves the observer to the LiveData of the current
            // state, or drops it when the state or its LiveData is null.
            updateLiveDataRegistration(0, animationStateDeviceNameLiveData);

            if (animationStateDeviceNameLiveData != null) {
                    // read animationState.deviceNameLiveData.value
                    animationStateDeviceNameLiveDataValue = (java.lang.String) animationStateDeviceNameLiveData.getValue();
            }
        }
        // batch finished
        if ((dirtyFlags & 0x14L) != 0) {
            // Runs only for a new state or a full rebind, and receives a null device when no state
            // is bound.
            com.quavorio.BindingAdapters.loadDeviceImage(this.imageView, animationStateDevice);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // Bit 0x10 is set only by invalidateAll, so the animation file and a repeat count of 0
            // (play once) are applied at construction and on later full rebinds only.
            com.quavorio.BindingAdapters.setAnimationFile(this.animation, "ble_connect_verify_success.json");
            this.animation.setRepeatCount(0);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            // The value is null when the state, its LiveData or the LiveData's value is null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView, animationStateDeviceNameLiveDataValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
