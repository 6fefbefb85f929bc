/*
 * Concrete data binding for a dialog whose root frame holds five included layouts, each with its
 * own child binding and each tied to one value of a state LiveData read from the dialog.
 * executeBindings shows only the included layout matching the current state. It passes the dialog,
 * the view model and the view model's current flow down to all five children, then runs their
 * pending bindings. Dirty bits in mDirtyFlags are 1 for the flow LiveData, 2 for the state
 * LiveData, 4 for a new dialog, 0x10 for a new view model and 0x20 for invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.ids.ResourceIds2;

import com.quavorio.oobe.FoundNewProductUIState;
import com.quavorio.oobe.wifi.WiFiOOBEDialog;
import com.quavorio.oobe.wifi.WiFiOOBEViewModel;
import com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase;

public class WiFiOOBEDialogBinding11 extends WiFiOOBEDialogBinding10 {


    @NonNull
    private final FrameLayout contentFrame;
    @Nullable
    private final WiFiOOBEDialogBinding9 foundNewProductLayout;

    @Nullable
    private final WiFiOobeDialogBinding unpairLayout;

    @Nullable
    private final WiFiOOBEFooterBinding connectProductLayout;
    @Nullable
    private final WiFiOOBEDialogBindingBase connectFailLayout;
    @Nullable
    private final WiFiOOBEDialogBinding4 authProductLayout;
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        // Root slot 0 contains five includes placed in slots 1 to 5, in the same order as the
        // layout names and layout IDs. The private constructor casts slots 1 to 5 to the matching
        // child binding types.
        sIncludes.setIncludes(0, new String[]
                        {"layout_wifi_oobe_found_new_product", "layout_wifi_oobe_unpair", "layout_wifi_oobe_connect_product", "layout_wifi_oobe_connect_fail", "layout_wifi_oobe_auth_product"
                        }, new int[]
                        {
                                1, 2, 3, 4, 5
                        },
                new int[]
                        {ResourceIds2.layout_wifi_oobe_found_new_product, ResourceIds2.layout_wifi_oobe_unpair, ResourceIds2.layout_wifi_oobe_connect_product, ResourceIds2.layout_wifi_oobe_connect_fail, ResourceIds2.layout_wifi_oobe_auth_product});
        sViewsWithIds = null;
    }

    /**
     * Starts at -1 so every bit is set until the first executeBindings clears it.
     */
    private long mDirtyFlags = -1L;

    public WiFiOOBEDialogBinding11(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    /**
     * Called for slot 1, where executeBindings registers the dialog's state LiveData; a
     * whole-object change sets bit 2.
     */
    private boolean onChangeStateLiveData(MutableLiveData<FoundNewProductUIState> stateLiveData, int localFieldId) {
        switch (localFieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 2L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Called for slot 0, which holds the view model's flow LiveData; a whole-object change sets
     * bit 1.
     */
    private boolean onChangeFlowLiveData(LiveData<WiFiOOBEFlowBase> flowLiveData, int localFieldId) {
        switch (localFieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in any included child also counts, so the dialog is not reported as settled
        // while a child still has dirty flags.
        if (foundNewProductLayout.hasPendingBindings()) {
            return true;
        }
        if (unpairLayout.hasPendingBindings()) {
            return true;
        }
        if (connectProductLayout.hasPendingBindings()) {
            return true;
        }
        if (connectFailLayout.hasPendingBindings()) {
            return true;
        }
        if (authProductLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 32L;
        }
        // Invalidating every child as well makes the next pass rebind the included layouts in
        // full, not only the bits this binding tracks.
        foundNewProductLayout.invalidateAll();
        unpairLayout.invalidateAll();
        connectProductLayout.invalidateAll();
        connectFailLayout.invalidateAll();
        authProductLayout.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeFlowLiveData((LiveData<WiFiOOBEFlowBase>) object, fieldId);
            case 1:
                return onChangeStateLiveData((MutableLiveData<FoundNewProductUIState>) object, fieldId);
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Each child gets the same owner, so LiveData observed inside the included layouts follows
        // the same lifecycle as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        foundNewProductLayout.setLifecycleOwner(lifecycleOwner);
        unpairLayout.setLifecycleOwner(lifecycleOwner);
        connectProductLayout.setLifecycleOwner(lifecycleOwner);
        connectFailLayout.setLifecycleOwner(lifecycleOwner);
        authProductLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setDialog(@Nullable WiFiOOBEDialog Dialog) {
        this.mDialog = Dialog;
        synchronized (this) {
            mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void setFlow(@Nullable WiFiOOBEFlowBase flow) {
        // Stores the flow only; no dirty bit is set and no rebind is requested.
        this.mFlow = flow;
    }

    @Override
    public void setViewModel(@Nullable WiFiOOBEViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        WiFiOOBEDialog dialog = this.mDialog;
        WiFiOOBEViewModel viewModel = this.mViewModel;
        LiveData<WiFiOOBEFlowBase> viewModelFlowLiveData = null;
        WiFiOOBEFlowBase viewModelFlow = null;
        int connectVisibility;
        int readyVisibility;
        int insufficientAuthenticationVisibility;
        int foundNewProductVisibility;
        int connectFailVisibility;

        // 0x26 combines the state LiveData bit, the dialog bit and the invalidate bit, so
        // visibilities are recomputed whenever the dialog or its state may have changed.
        if ((dirtyFlags & 0x26L) != 0) {
            LiveData<FoundNewProductUIState> dialogUiState = null;
            if (dialog != null) {
                dialogUiState = dialog.getFoundNewProductState();
            }
            // The state LiveData is observed in slot 1; a null dialog registers null and stops the
            // earlier observation.
            updateLiveDataRegistration(1, dialogUiState);

            FoundNewProductUIState state = null;
            if (dialogUiState != null) {
                state = dialogUiState.getValue();
            }

            boolean stateIsReady = FoundNewProductUIState.READY == state;
            boolean stateIsInsufficientAuthentication = FoundNewProductUIState.INSUFFICIENT_AUTHENTICATION == state;
            boolean stateIsFoundNewProduct = FoundNewProductUIState.FOUND_NEW_PRODUCT == state;
            boolean stateIsConnectFail = FoundNewProductUIState.CONNECT_FAIL == state;
            boolean stateIsConnect = FoundNewProductUIState.CONNECT == state;

            // record which branch each state comparison took
            if ((dirtyFlags & 0x26L) != 0) {
                // The branch bits from 64 upward are written only into the local copy, never into
                // mDirtyFlags, so they last for this pass only.
                dirtyFlags |= stateIsReady ? 128L : 64L;
            }
            if ((dirtyFlags & 0x26L) != 0) {
                dirtyFlags |= stateIsInsufficientAuthentication ? 2048L : 1024L;
            }
            if ((dirtyFlags & 0x26L) != 0) {
                dirtyFlags |= stateIsFoundNewProduct ? 32768L : 16384L;
            }
            if ((dirtyFlags & 0x26L) != 0) {
                dirtyFlags |= stateIsConnectFail ? 8192L : 4096L;
            }
            if ((dirtyFlags & 0x26L) != 0) {
                dirtyFlags |= stateIsConnect ? 512L : 256L;
            }

            // 0 and 8 are View.VISIBLE and View.GONE. For example, state CONNECT gives
            // connectVisibility 0 and 8 for the other four, so only connectProductLayout is shown.
            // A null state matches no constant and hides all five.
            connectVisibility = stateIsConnect ? 0 : 8;
            readyVisibility = stateIsReady ? 0 : 8;
            insufficientAuthenticationVisibility = stateIsInsufficientAuthentication ? 0 : 8;
            foundNewProductVisibility = stateIsFoundNewProduct ? 0 : 8;
            connectFailVisibility = stateIsConnectFail ? 0 : 8;
        } else {
            // These zeros are never applied, since the visibility block below uses the same 0x26
            // test.
            foundNewProductVisibility = 0;
            connectFailVisibility = 0;
            connectVisibility = 0;
            readyVisibility = 0;
            insufficientAuthenticationVisibility = 0;
        }
        // 0x31 covers the flow LiveData bit, the view model bit and the invalidate bit. The flow
        // read here is the value handed to every child.
        if ((dirtyFlags & 0x31L) != 0) {
            if (viewModel != null) {
                // read viewModel.getFlowLiveData()
                viewModelFlowLiveData = viewModel.getFlowLiveData();
            }
            updateLiveDataRegistration(0, viewModelFlowLiveData);

            if (viewModelFlowLiveData != null) {
                viewModelFlow = viewModelFlowLiveData.getValue();
            }
        }
        if ((dirtyFlags & 0x26L) != 0) {
            this.foundNewProductLayout.getRoot().setVisibility(foundNewProductVisibility);
            // INSUFFICIENT_AUTHENTICATION shows unpairLayout and READY shows authProductLayout,
            // while FOUND_NEW_PRODUCT, CONNECT and CONNECT_FAIL show the child named after them.
            this.unpairLayout.getRoot().setVisibility(insufficientAuthenticationVisibility);
            this.connectProductLayout.getRoot().setVisibility(connectVisibility);
            this.connectFailLayout.getRoot().setVisibility(connectFailVisibility);
            this.authProductLayout.getRoot().setVisibility(readyVisibility);
        }
        // 0x24 is the dialog bit plus invalidate, so a new dialog reaches all five children.
        if ((dirtyFlags & 0x24L) != 0) {
            this.foundNewProductLayout.setDialog(dialog);
            this.unpairLayout.setDialog(dialog);
            this.connectProductLayout.setDialog(dialog);
            this.connectFailLayout.setDialog(dialog);
            this.authProductLayout.setDialog(dialog);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            this.foundNewProductLayout.setFlow(viewModelFlow);
            this.unpairLayout.setFlow(viewModelFlow);
            this.connectProductLayout.setFlow(viewModelFlow);
            this.connectFailLayout.setFlow(viewModelFlow);
            this.authProductLayout.setFlow(viewModelFlow);
        }
        // 0x30 is the view model bit plus invalidate.
        if ((dirtyFlags & 0x30L) != 0) {
            this.foundNewProductLayout.setViewModel(viewModel);
            this.unpairLayout.setViewModel(viewModel);
            this.connectProductLayout.setViewModel(viewModel);
            this.connectFailLayout.setViewModel(viewModel);
            this.authProductLayout.setViewModel(viewModel);
        }
        // Runs after all setters, so each child binds its new variables in this same pass rather
        // than waiting for its own scheduled rebind.
        executeBindingsOn(this.foundNewProductLayout);
        executeBindingsOn(this.unpairLayout);
        executeBindingsOn(this.connectProductLayout);
        executeBindingsOn(this.connectFailLayout);
        executeBindingsOn(this.authProductLayout);
    }

    private WiFiOOBEDialogBinding11(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observable slots: 0 for the flow LiveData and 1 for the state LiveData.
        super(bindingComponent, root, 2);
        this.foundNewProductLayout = (WiFiOOBEDialogBinding9) bindings[1];
        // setContainedBinding attaches each child to this binding, so a rebind the child requests
        // is routed through this parent binding.
        setContainedBinding(this.foundNewProductLayout);
        this.contentFrame = (FrameLayout) bindings[0];
        this.contentFrame.setTag(null);
        this.unpairLayout = (WiFiOobeDialogBinding) bindings[2];
        setContainedBinding(this.unpairLayout);
        this.connectProductLayout = (WiFiOOBEFooterBinding) bindings[3];
        setContainedBinding(this.connectProductLayout);
        this.connectFailLayout = (WiFiOOBEDialogBindingBase) bindings[4];
        setContainedBinding(this.connectFailLayout);
        this.authProductLayout = (WiFiOOBEDialogBinding4) bindings[5];
        setContainedBinding(this.authProductLayout);
        // Runs only after all five children are assigned, since invalidateAll calls into each of
        // them.
        setRootTag(root);
        invalidateAll();
    }

}
