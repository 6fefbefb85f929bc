/*
 * Hosts four included layouts (product, success, unpair and fail) inside one FrameLayout and shows
 * at most one of them, chosen by the dialog's authentication state. The dialog, the view model and
 * the flow taken from the view model's LiveData are pushed down to every include, and each pass
 * ends by running the includes' own pending bindings. Lifecycle owner, invalidation and
 * pending-binding checks are forwarded to all four includes, so they behave as one unit with this
 * binding.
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

import com.quavorio.oobe.AuthUIState;
import com.quavorio.oobe.wifi.WiFiOOBEDialog;
import com.quavorio.oobe.wifi.WiFiOOBEViewModel;
import com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase;


public class WifiOobeAuthDialogBinding extends WifiOobeStepBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final FrameLayout mboundView0;
    @Nullable
    private final WiFiOOBEDialogBinding4 mboundView1;
    @Nullable
    private final WifiOobeDialogBinding3 mboundView2;
    @Nullable
    private final WiFiOobeDialogBinding mboundView3;
    @Nullable
    private final WifiOobeMiniBinding mboundView4;
    /**
     * Bits: 0x1 auth state LiveData, 0x2 flow LiveData, 0x4 dialog, 0x10 view model, 0x20 full
     * rebind; setFlow sets none of them.
     */
    private long mDirtyFlags = -1L;

    static {
        // Slot 0 is the root, and slots 1 to 4 receive the bindings of the four included layouts
        // in the order listed, so mboundView1 is the product layout and mboundView4 the fail
        // layout.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[]{"layout_wifi_oobe_auth_product", "layout_wifi_oobe_auth_success",
                        "layout_wifi_oobe_unpair", "layout_wifi_oobe_auth_fail"}
                , new int[]{1, 2, 3, 4},
                new int[]{app.ids.ResourceIds2.layout_wifi_oobe_auth_product, app.ids.ResourceIds2.layout_wifi_oobe_auth_success,
                        app.ids.ResourceIds2.layout_wifi_oobe_unpair, app.ids.ResourceIds2.layout_wifi_oobe_auth_fail});
        sViewsWithIds = null;
    }

    public WifiOobeAuthDialogBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private WifiOobeAuthDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
              );
        this.mboundView1 = (WiFiOOBEDialogBinding4) bindings[1];
        // Registers the include as contained, so its rebind requests are routed through this
        // binding.
        setContainedBinding(this.mboundView1);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (WifiOobeDialogBinding3) bindings[2];
        setContainedBinding(this.mboundView2);
        this.mboundView3 = (WiFiOobeDialogBinding) bindings[3];
        setContainedBinding(this.mboundView3);
        this.mboundView4 = (WifiOobeMiniBinding) bindings[4];
        setContainedBinding(this.mboundView4);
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
        // An include with unapplied changes makes this binding report pending work too, since
        // executeBindings runs them.
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        if (mboundView2.hasPendingBindings()) {
            return true;
        }
        if (mboundView3.hasPendingBindings()) {
            return true;
        }
        if (mboundView4.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x20L;
        }
        // Each include is fully invalidated too, so the next pass redraws all four layouts, not
        // just their visibility.
        mboundView1.invalidateAll();
        mboundView2.invalidateAll();
        mboundView3.invalidateAll();
        mboundView4.invalidateAll();
        requestRebind();
    }

    private boolean onUiStateChanged(androidx.lifecycle.MutableLiveData<AuthUIState> ui, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onFlowStateChanged(LiveData<WiFiOOBEFlowBase> flowState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onUiStateChanged((androidx.lifecycle.MutableLiveData<AuthUIState>) object, fieldId);
            case 1 :
                return onFlowStateChanged((LiveData<WiFiOOBEFlowBase>) object, fieldId);
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Forwarding the owner lets the includes' own LiveData observers follow the same
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        this.mboundView1.setLifecycleOwner(lifecycleOwner);
        this.mboundView2.setLifecycleOwner(lifecycleOwner);
        this.mboundView3.setLifecycleOwner(lifecycleOwner);
        this.mboundView4.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setDialog(@Nullable WiFiOOBEDialog dialog) {
        // Bit 0x4 makes the next pass re-read the dialog's auth state and hand the dialog to every
        // include.
        this.mDialog = dialog;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void setFlow(@Nullable WiFiOOBEFlowBase flow) {
        // Only stores the value: no dirty bit is set and no rebind is requested, and
        // executeBindings hands the includes the flow read from the view model instead.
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
        long dirtyFlags = 0;
        synchronized (this) {
            // Taken and reset under the lock, so changes arriving during this pass get their own
            // later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        WiFiOOBEDialog dialog = mDialog;
        WiFiOOBEViewModel viewModel = mViewModel;
        WiFiOOBEFlowBase flow = null;
        AuthUIState valueOf = null;
        boolean isConnectFail = false;
        int productVisibility = 0;
        int successVisibility = 0;
        int unpairVisibility = 0;
        int failVisibility = 0;
        // 0x25 covers the auth state, the dialog and a full rebind; any of these re-fetches the
        // dialog's auth state and re-registers its observer in slot 0.
        if ((dirtyFlags & 0x25L) != 0) {
            LiveData<AuthUIState> uI = null;
            if (dialog != null) {
                uI = dialog.getAuthState();
            }
            updateLiveDataRegistration(0, uI);

            if (uI != null) {
                valueOf = uI.getValue();
            }

            boolean isReady = AuthUIState.READY == valueOf;
            boolean isInsufficientAuthentication = AuthUIState.INSUFFICIENT_AUTHENTICATION == valueOf;
            isConnectFail = AuthUIState.CONNECT_FAIL == valueOf;
            boolean isSuccess = AuthUIState.SUCCESS == valueOf;

            if ((dirtyFlags & 0x25L) != 0) {
                dirtyFlags |= isReady ? 0x200L : 0x100L;
            }
            if ((dirtyFlags & 0x25L) != 0) {
                dirtyFlags |= isInsufficientAuthentication ? 0x2000L : 0x1000L;
            }
            if ((dirtyFlags & 0x25L) != 0) {
                dirtyFlags |= isConnectFail ? 0x80L : 0x40L;
            }
            if ((dirtyFlags & 0x25L) != 0) {
                dirtyFlags |= isSuccess ? 0x8000L : 0x4000L;
            }

            // A null or unmatched state leaves all three GONE; each state equals at most one
            // constant, so at most one of them is VISIBLE.
            productVisibility = isReady ? View.VISIBLE : View.GONE;
            unpairVisibility = isInsufficientAuthentication ? View.VISIBLE : View.GONE;
            successVisibility = isSuccess ? View.VISIBLE : View.GONE;
        }
        // 0x32 covers the flow LiveData, the view model and a full rebind; a missing view model
        // unregisters slot 1 and leaves flow null.
        if ((dirtyFlags & 0x32L) != 0) {
            LiveData<WiFiOOBEFlowBase> flowLiveData = null;
            if (viewModel != null) {
                flowLiveData = viewModel.getFlowLiveData();
            }
            updateLiveDataRegistration(1, flowLiveData);

            if (flowLiveData != null) {
                flow = flowLiveData.getValue();
            }
        }

        // The AUTH_FAIL check only counts when the state is not CONNECT_FAIL.
        boolean isAuthFail = (dirtyFlags & 0x40L) != 0 && AuthUIState.AUTH_FAIL == valueOf;
        // Example: state AUTH_FAIL gives isConnectFail false, so 0x40 was set above and isAuthFail
        // is true; showFail is then true and the fail layout becomes VISIBLE. If the state block
        // did not run, 0x40 is unset and none of this is applied.
        if ((dirtyFlags & 0x25L) != 0) {
            boolean showFail = isConnectFail ? true : isAuthFail;
            if ((dirtyFlags & 0x25L) != 0) {
                dirtyFlags |= showFail ? 0x800L : 0x400L;
            }
            failVisibility = showFail ? View.VISIBLE : View.GONE;
        }
        // Applied only when the auth state could have changed, so a view model change alone keeps
        // the current visibilities.
        if ((dirtyFlags & 0x25L) != 0) {
            this.mboundView1.getRoot().setVisibility(productVisibility);
            this.mboundView2.getRoot().setVisibility(successVisibility);
            this.mboundView3.getRoot().setVisibility(unpairVisibility);
            this.mboundView4.getRoot().setVisibility(failVisibility);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            this.mboundView1.setDialog(dialog);
            this.mboundView2.setDialog(dialog);
            this.mboundView3.setDialog(dialog);
            this.mboundView4.setDialog(dialog);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            this.mboundView1.setFlow(flow);
            // The success include takes the flow through setFlowState, and the other three take it
            // through setFlow.
            this.mboundView2.setFlowState(flow);
            this.mboundView3.setFlow(flow);
            this.mboundView4.setFlow(flow);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            this.mboundView1.setViewModel(viewModel);
            this.mboundView2.setViewModel(viewModel);
            this.mboundView3.setViewModel(viewModel);
            this.mboundView4.setViewModel(viewModel);
        }

        // Runs each include's pending bindings now, after the setters above have marked them, so
        // the includes update in the same pass as this binding.
        ViewDataBinding.executeBindingsOn(this.mboundView1);
        ViewDataBinding.executeBindingsOn(this.mboundView2);
        ViewDataBinding.executeBindingsOn(this.mboundView3);
        ViewDataBinding.executeBindingsOn(this.mboundView4);
    }
}
