/*
 * Binds an authentication screen that shows one of three nested layouts (product, success, fail)
 * according to the current auth state. A dialog object supplies the auth-state LiveData and a view
 * model supplies the flow LiveData. Both are pushed, along with the objects themselves, into the
 * nested bindings. Setters and LiveData callbacks only OR bits into dirtyFlags and request a
 * rebind. executeBindings later reads and clears those bits under the same lock and updates only
 * the parts whose mask overlaps them. Own bits: 0x1 auth LiveData changed, 0x2 flow LiveData
 * changed, 0x4 dialog replaced, 0x10 view model replaced, 0x20 full refresh.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import app.ids.ResourceIds2;
import app.oobe.BleOobeDialog;
import app.oobe.BleOobeViewModel;

import com.quavorio.BindingAdapters;
import com.quavorio.oobe.AuthUIState;
import com.quavorio.oobe.ble.flow.BaseAuthFlow;

public class BleOobeAuthBinding extends OobeBleFlowBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        // Four binding slots: slot 0 is the root FrameLayout, and slots 1 to 3 receive the three
        // included layouts listed in the same order as their resource ids.
        includes = new androidx.databinding.ViewDataBinding.IncludedLayouts(4);
        includes.setIncludes(0,
                new String[]{"layout_ble_oobe_auth_product", "layout_ble_oobe_auth_success", "layout_ble_oobe_auth_fail"},
                new int[]{1, 2, 3},
                new int[]{ResourceIds2.layout_ble_oobe_auth_product, ResourceIds2.layout_ble_oobe_auth_success,
                        ResourceIds2.layout_ble_oobe_auth_fail});
        // No view is found by id: every slot is filled either from the root or from an include.
        viewIdMap = null;
    }

    // views
    @NonNull
    private final FrameLayout container;
    @NonNull
    private final BleFlowBinding productAuthLayout;
    @NonNull
    private final FlowStepBinding authFailLayout;
    @NonNull
    private final OobeBleFlowBinding2 authSuccessLayout;
    // runtime
    private long dirtyFlags = -1L;

    public BleOobeAuthBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewIdMap));
    }

    private BleOobeAuthBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots: index 0 for the auth-state LiveData and index 1 for the flow
        // LiveData, matching the indices used in onFieldChange and updateLiveDataRegistration.
        super(bindingComponent, root, 2
        );
        this.productAuthLayout = (BleFlowBinding) bindings[1];
        setContainedBinding(productAuthLayout);
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        this.authSuccessLayout = (OobeBleFlowBinding2) bindings[2];
        setContainedBinding(authSuccessLayout);
        this.authFailLayout = (FlowStepBinding) bindings[3];
        setContainedBinding(authFailLayout);
        // invalidateAll runs last, after every nested binding field is assigned, because it calls
        // invalidateAll on each of them.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work if this binding has any dirty bit or any nested layout still has
        // unapplied changes; the lock only guards the flag read.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (productAuthLayout.hasPendingBindings()) {
            return true;
        }
        if (authSuccessLayout.hasPendingBindings()) {
            return true;
        }
        if (authFailLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 is part of every mask tested in executeBindings (0x25, 0x32, 0x24, 0x30), so
            // one full pass rewrites every view and nested variable.
            dirtyFlags = 0x20L;
        }

        productAuthLayout.invalidateAll();
        authSuccessLayout.invalidateAll();
        authFailLayout.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot index given to updateLiveDataRegistration; any other index is
        // ignored and reports no change.
        switch (localFieldId) {
            case 0:
                return onUiStateChanged((androidx.lifecycle.MutableLiveData<AuthUIState>) object, fieldId);
            case 1:
                return onBleFlowChanged((LiveData<BaseAuthFlow>) object, fieldId);
        }
        return false;
    }

    private boolean onUiStateChanged(androidx.lifecycle.MutableLiveData<AuthUIState> UiState, int fieldId) {
        // fieldId 0 means the LiveData value itself changed; it marks the auth state dirty and
        // returns true so a rebind is scheduled.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onBleFlowChanged(LiveData<BaseAuthFlow> BleFlow, int fieldId) {
        switch (fieldId) {
            // Same pattern as the auth state, but for slot 1, setting bit 0x2 so only the
            // flow-dependent parts are recomputed.
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passes the owner down so LiveData observed inside the nested layouts follows the same
        // lifecycle as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        productAuthLayout.setLifecycleOwner(lifecycleOwner);
        authSuccessLayout.setLifecycleOwner(lifecycleOwner);
        authFailLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setBleSetupState(@Nullable BleOobeDialog BleSetupState) {
        this.bleSetupState = BleSetupState;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        // The property change is broadcast before the rebind request, so observers of this binding
        // learn of the new dialog even before views update.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void setFlow(@Nullable BaseAuthFlow Flow) {
        // Only stores the value: no dirty bit is set and no rebind is requested, so calling it
        // alone changes nothing on screen.
        this.flow = Flow;
    }

    @Override
    public void setWifiSetupState(@Nullable BleOobeViewModel WifiSetupState) {
        this.wifiSetupState = WifiSetupState;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Bits are copied and cleared atomically, so a change that arrives while binding runs sets
        // fresh bits and triggers another pass instead of being lost.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        BleOobeDialog bleSetupState = this.bleSetupState;
        BleOobeViewModel wifiSetupState = this.wifiSetupState;
        LiveData<AuthUIState> uiState = null;
        AuthUIState uiStateValue = null;
        boolean uiStateConnectFail = false;
        boolean uiStateSuccess = false;
        boolean uiStateReady = false;
        boolean uiStateAuthFail = false;
        boolean showFailLayout = false;
        LiveData<BaseAuthFlow> bleFlow = null;
        BaseAuthFlow flow = null;

        // 0x25 covers an auth-value change (0x1), a new dialog (0x4) or a full refresh (0x20),
        // which are the cases where the auth state must be re-read.
        if ((dirtyFlags & 0x25L) != 0) {
            if (bleSetupState != null) {
                // read bleSetupState.authState
                uiState = bleSetupState.getAuthState();
            }
            // Re-registering slot 0 on every such pass makes the binding observe the current
            // dialog's LiveData; with no dialog, null is registered and no auth updates arrive.
            updateLiveDataRegistration(0, uiState);
            if (uiState != null) {
                uiStateValue = uiState.getValue();
            }
            uiStateConnectFail = AuthUIState.CONNECT_FAIL == uiStateValue;
            uiStateSuccess = AuthUIState.SUCCESS == uiStateValue;
            uiStateReady = AuthUIState.READY == uiStateValue;
            // 0x80 and 0x40 exist only in the local copy. 0x40 means AUTH_FAIL still has to be
            // tested; after CONNECT_FAIL the fail layout is already known to be shown, so that
            // test is skipped.
            if (uiStateConnectFail) {
                dirtyFlags |= 0x80L;
            } else {
                dirtyFlags |= 0x40L;
            }
        }
        // 0x32 covers a flow-value change (0x2), a new view model (0x10) or a full refresh, and
        // re-reads the flow from the view model's LiveData.
        if ((dirtyFlags & 0x32L) != 0) {
            if (wifiSetupState != null) {
                // read wifiSetupState.flowLiveData
                bleFlow = wifiSetupState.getFlowLiveData();
            }
            updateLiveDataRegistration(1, bleFlow);
            if (bleFlow != null) {
                flow = bleFlow.getValue();
            }
        }
        if ((dirtyFlags & 0x40L) != 0) {
            uiStateAuthFail = AuthUIState.AUTH_FAIL == uiStateValue;
        }
        if ((dirtyFlags & 0x25L) != 0) {
            // the fail layout covers both connection and authentication failures
            showFailLayout = uiStateConnectFail ? true : uiStateAuthFail;
        }
        if ((dirtyFlags & 0x25L) != 0) {
            BindingAdapters.setVisibleIfTrue(productAuthLayout.getRoot(), uiStateReady);
            BindingAdapters.setVisibleIfTrue(authSuccessLayout.getRoot(), uiStateSuccess);
            BindingAdapters.setVisibleIfTrue(authFailLayout.getRoot(), showFailLayout);
        }
        // The dialog itself is handed to each nested layout only when it was replaced or on a full
        // refresh; auth-value changes alone do not touch these.
        if ((dirtyFlags & 0x24L) != 0) {
            productAuthLayout.setFirstStep(bleSetupState);
            authSuccessLayout.setAnimationState(bleSetupState);
            authFailLayout.setCallbacks(bleSetupState);
        }
        // Same masks as the flow read above, so each nested layout receives the value that was
        // just read, or null when there is no view model or LiveData.
        if ((dirtyFlags & 0x32L) != 0) {
            productAuthLayout.setFlowController(flow);
            authSuccessLayout.setFlowState(flow);
            authFailLayout.setBleFlow(flow);
        }
        // 0x30 excludes 0x2, so a flow-value change re-pushes the flow but not the view model
        // object.
        if ((dirtyFlags & 0x30L) != 0) {
            productAuthLayout.setSecondStep(wifiSetupState);
            authSuccessLayout.setStepState(wifiSetupState);
            authFailLayout.setSodState(wifiSetupState);
        }
        // Nested bindings are executed after their variables are set, so they apply the new values
        // in this same pass rather than on a later frame.
        androidx.databinding.ViewDataBinding.executeBindingsOn(productAuthLayout);
        androidx.databinding.ViewDataBinding.executeBindingsOn(authSuccessLayout);
        androidx.databinding.ViewDataBinding.executeBindingsOn(authFailLayout);
    }
}
