/*
 * Binds a frame that holds three included layouts, one for each found-product UI state, and feeds
 * them values taken from two variables. bleState supplies a LiveData of the UI state and bleStep
 * supplies a LiveData of the auth flow. These LiveData are observed as local fields 1 and 0. Their
 * emissions and the setters set dirty bits, and executeBindings maps those bits to the children it
 * must update. The children are invalidated with this binding, receive its lifecycle owner and
 * count toward its pending state. Their own bindings run at the end of this binding's pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.ids.ResourceIds2;

public class OobeConnectBinding extends BleFlowBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes =
            new ViewDataBinding.IncludedLayouts(4);
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Declares that slot 0, the root, includes three layouts placed in slots 1 to 3. The three
        // parallel arrays pair each layout name with its slot and its layout id.
        sIncludes.setIncludes(0, 
            new String[] {"layout_ble_oobe_found_new_product"
            , "layout_ble_oobe_connect_product"
            , "layout_ble_oobe_connect_fail"}, new int[] {1
            , 2
            , 3}, new int[] {ResourceIds2.layout_ble_oobe_found_new_product
            , ResourceIds2.layout_ble_oobe_connect_product
            , ResourceIds2.layout_ble_oobe_connect_fail});
        // No view is found by id, because every slot is either the root or an included binding.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mRootFrame;
    // included layouts
    @NonNull
    private final OobeBleFlowBinding3 mConnectFailLayout;
    @NonNull
    private final FoundProductBindingBase mConnectLayout;
    @NonNull
    private final OobeBleFlowBinding5 mFoundProductLayout;
    // 0x1 flow state, 0x2 ui state, 0x4 bleState, 0x10 bleStep, 0x20 invalidate all
    private long mDirtyFlags = -1L;

    public OobeConnectBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: the root frame at 0 and the three included bindings at 1 to 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private OobeConnectBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observed fields. Local id 0 is the flow LiveData and local id 1 is the UI-state
        // LiveData, matching onFieldChange and the updateLiveDataRegistration calls.
        super(bindingComponent, root, 2
            );
        this.mFoundProductLayout = (OobeBleFlowBinding5) bindings[1];
        // Makes this binding the child's container, so the library routes the child's rebind
        // requests through this binding.
        setContainedBinding(this.mFoundProductLayout);
        this.mRootFrame = (android.widget.FrameLayout) bindings[0];
        this.mRootFrame.setTag(null);
        this.mConnectLayout = (FoundProductBindingBase) bindings[2];
        setContainedBinding(this.mConnectLayout);
        this.mConnectFailLayout = (OobeBleFlowBinding3) bindings[3];
        setContainedBinding(this.mConnectFailLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A child with pending work makes this binding pending too, because the child's bindings
        // are run from this binding's executeBindings.
        if (mFoundProductLayout.hasPendingBindings()) {
            return true;
        }
        if (mConnectLayout.hasPendingBindings()) {
            return true;
        }
        if (mConnectFailLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        // 0x20 is in every mask tested in executeBindings, so the next pass recomputes everything.
        // The children are invalidated as well, so their own passes redo all of their views.
        mFoundProductLayout.invalidateAll();
        mConnectLayout.invalidateAll();
        mConnectFailLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passing the owner down keeps any LiveData the children observe tied to the same
        // lifecycle as this binding.
        mFoundProductLayout.setLifecycleOwner(lifecycleOwner);
        mConnectLayout.setLifecycleOwner(lifecycleOwner);
        mConnectFailLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the flow LiveData and local id 1 is the UI-state LiveData, as registered
        // in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeFlowState((androidx.lifecycle.LiveData<com.quavorio.oobe.ble.flow.BaseAuthFlow>) object, fieldId);
            case 1 :
                return onChangeUiState((androidx.lifecycle.MutableLiveData<com.quavorio.oobe.FoundNewProductUIState>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFlowState(androidx.lifecycle.LiveData<com.quavorio.oobe.ble.flow.BaseAuthFlow> FlowState, int fieldId) {
        // fieldId 0 means the LiveData value itself changed, and any other id is ignored.
        // Returning true makes the library request a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUiState(androidx.lifecycle.MutableLiveData<com.quavorio.oobe.FoundNewProductUIState> UiState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setBleState(@Nullable app.oobe.BleOobeDialog BleState) {
        // Sets 0x4, which is part of masks 0x26 and 0x24. The UI-state LiveData is then fetched
        // again from the new dialog and re-registered, visibility is recomputed, and the dialog is
        // passed to all three children.
        this.bleState = BleState;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setBleFlow(@Nullable com.quavorio.oobe.ble.flow.BaseAuthFlow BleFlow) {
        // Stores the flow only, with no dirty bit and no rebind request. executeBindings reads the
        // flow through bleStep instead.
        this.bleFlow = BleFlow;
    }
    @Override
    public void setBleStep(@Nullable app.oobe.BleOobeViewModel BleStep) {
        // Sets 0x10, which is part of masks 0x31 and 0x30. The flow LiveData is fetched again and
        // re-registered, its value goes to the children, and bleStep itself is passed to them.
        this.bleStep = BleStep;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so a bit set during this pass stays for the
        // next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        app.oobe.BleOobeViewModel bleStep = this.bleStep;
        app.oobe.BleOobeDialog bleState = this.bleState;
        androidx.lifecycle.LiveData bleStateUiState = null;
        com.quavorio.oobe.FoundNewProductUIState bleStateGetUiStateValue = null;
        androidx.lifecycle.LiveData<com.quavorio.oobe.ble.flow.BaseAuthFlow> bleStepFlow = null;
        com.quavorio.oobe.ble.flow.BaseAuthFlow bleStepGetFlowValue = null;
        boolean bleStateGetUiStateValueFoundNewProductUIStateCONNECTBooleanLocalfalseBooleanTrueViewGONE = false;
        boolean bleStateGetUiStateValueFoundNewProductUIStateFOUND_NEW_PRODUCTBooleanLocalfalseBooleanTrueViewGONE3 = false;
        boolean bleStateGetUiStateValueFoundNewProductUIStateCONNECT_FAILBooleanLocalfalseBooleanTrueViewGONE2 = false;

        // Mask 0x31 covers invalidate-all, a new bleStep or a flow emission. Registering a null
        // LiveData drops the old observer, so a null bleStep leaves no stale observer and sends a
        // null flow to the children.
        if ((dirtyFlags & 0x31L) != 0) {
            if (bleStep != null) {
                bleStepFlow = bleStep.getFlowLiveData();
            }
            updateLiveDataRegistration(0, bleStepFlow);
            if (bleStepFlow != null) {
                bleStepGetFlowValue = bleStepFlow.getValue();
            }
        }

        // Mask 0x26 covers invalidate-all, a new bleState or a UI-state emission. Example: the
        // UI-state LiveData emits CONNECT and sets 0x2, so only this block and the visibility
        // block run, giving true to the connect child and false to the other two. A null state
        // makes all three false.
        if ((dirtyFlags & 0x26L) != 0) {
            if(bleState != null) {
                bleStateUiState = bleState.getFoundProductState();
            }
            updateLiveDataRegistration(1, bleStateUiState);


            if (bleStateUiState != null) {
                bleStateGetUiStateValue = (com.quavorio.oobe.FoundNewProductUIState) bleStateUiState.getValue();
            }
            bleStateGetUiStateValueFoundNewProductUIStateCONNECTBooleanLocalfalseBooleanTrueViewGONE = (com.quavorio.oobe.FoundNewProductUIState.CONNECT) == (bleStateGetUiStateValue);
            bleStateGetUiStateValueFoundNewProductUIStateFOUND_NEW_PRODUCTBooleanLocalfalseBooleanTrueViewGONE3 = (com.quavorio.oobe.FoundNewProductUIState.FOUND_NEW_PRODUCT) == (bleStateGetUiStateValue);
            bleStateGetUiStateValueFoundNewProductUIStateCONNECT_FAILBooleanLocalfalseBooleanTrueViewGONE2 = (com.quavorio.oobe.FoundNewProductUIState.CONNECT_FAIL) == (bleStateGetUiStateValue);
        }
        if ((dirtyFlags & 0x26L) != 0) {
            // only the layout matching the current UI state is visible
            com.quavorio.BindingAdapters.setVisibleIfTrue(this.mFoundProductLayout.getRoot(), bleStateGetUiStateValueFoundNewProductUIStateFOUND_NEW_PRODUCTBooleanLocalfalseBooleanTrueViewGONE3);
            com.quavorio.BindingAdapters.setVisibleIfTrue(this.mConnectLayout.getRoot(), bleStateGetUiStateValueFoundNewProductUIStateCONNECTBooleanLocalfalseBooleanTrueViewGONE);
            com.quavorio.BindingAdapters.setVisibleIfTrue(this.mConnectFailLayout.getRoot(), bleStateGetUiStateValueFoundNewProductUIStateCONNECT_FAILBooleanLocalfalseBooleanTrueViewGONE2);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            this.mFoundProductLayout.setHeader(bleState);
            this.mConnectLayout.setStepOne(bleState);
            this.mConnectFailLayout.setInfo(bleState);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            this.mFoundProductLayout.setFlow(bleStepGetFlowValue);
            this.mConnectLayout.setFlowState(bleStepGetFlowValue);
            this.mConnectFailLayout.setFlow(bleStepGetFlowValue);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            this.mFoundProductLayout.setState(bleStep);
            this.mConnectLayout.setStepTwo(bleStep);
            this.mConnectFailLayout.setPresenter(bleStep);
        }
        // Runs each child's pending bindings now, after the setters above, so the children show
        // the values from this same pass.
        ViewDataBinding.executeBindingsOn(mFoundProductLayout);
        ViewDataBinding.executeBindingsOn(mConnectLayout);
        ViewDataBinding.executeBindingsOn(mConnectFailLayout);
    }
}
