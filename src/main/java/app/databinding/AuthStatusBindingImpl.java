/*
 * Drives an authentication status panel from a dialog's auth-state LiveData and device, and sends
 * its two action-button clicks to an auth flow. Each setter stores a variable, sets a dirty bit
 * and requests a rebind. executeBindings then takes and clears the bits under the object lock and
 * updates only the views whose inputs changed. The auth-state LiveData is registered as local
 * field 0, so each new value reaches onAuthStateChanged, which sets bit 0x1 and causes another
 * pass. Clicks reach _internalCallbackOnClick through ClickHandler objects, whose numbers pick the
 * case, and the flow is read at click time.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;
import com.quavorio.BindingAdapters;
import com.quavorio.discover.bean.BaseDevice;
import com.quavorio.oobe.AuthUIState;
import com.quavorio.oobe.ble.flow.BaseAuthFlow;
import com.quavorio.widget.ComponentButtonDoubleMini;
import ids.StringIds;
import app.oobe.BleOobeDialog;
import app.oobe.BleOobeViewModel;

public class AuthStatusBindingImpl extends FlowStepBinding implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bits: 0x1 auth-state value changed, 0x2 callbacks replaced, 0x4 flow replaced, 0x10 full
     * refresh. The constructor's invalidateAll overwrites the starting all-ones value with 0x10.
     */
    private long mDirtyFlags = -1L;
    private final View.OnClickListener mRetryListener;
    private final View.OnClickListener mConnectListener;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    // views
    private final ConstraintLayout mRoot;

    public AuthStatusBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private AuthStatusBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields, matching the single LiveData slot
        // registered in executeBindings; slot 0 of the mapped array is the root kept in this
        // class.
        super(bindingComponent, root, 1
                , (android.widget.ImageView) bindings[2]
                , (android.widget.ImageView) bindings[3]
                , (com.quavorio.widget.ComponentButtonDoubleMini) bindings[4]
                , (android.widget.TextView) bindings[1]
        );
        this.primaryIcon.setTag(null);
        this.secondaryIcon.setTag(null);
        this.actionButton.setTag(null);
        this.mRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // listeners
        mRetryListener = new ClickHandler(this, 1);
        // ClickHandler 1 goes on the negative side of the action button and ends in onRetry; 2
        // goes on the positive side and ends in onStart.
        mConnectListener = new ClickHandler(this, 2);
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
    public void setCallbacks(BleOobeDialog Callbacks) {
        // Setting 0x2 makes the next pass re-read both the auth state and the device from the new
        // callbacks object.
        this.callbacks = Callbacks;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setBleFlow(BaseAuthFlow BleFlow) {
        // No branch in executeBindings tests 0x4, so this rebind changes no view; the flow is only
        // read when a button is clicked.
        this.bleFlow = BleFlow;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    @Override
    public void setSodState(BleOobeViewModel SodState) {
        // Stores the value only: no dirty bit, no notification and no rebind, and executeBindings
        // never reads it.
        this.sodState = SodState;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the flags in one locked step means a setter that runs during the
            // pass leaves fresh bits for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BleOobeDialog callbacks = this.callbacks;
        // 0x13 covers an auth-state change, new callbacks and a full refresh, the three cases in
        // which the title and icon visibility must be recomputed.
        long authStateDirtyFlags = dirtyFlags & 0x13L;
        String titleTextString = null;
        boolean callbacksAuthStateValueEqualsAuthFail = false;
        boolean callbacksAuthStateValueEqualsConnectFail;
        BaseDevice callbacksDevice;

        if (authStateDirtyFlags != 0) {
            // read callbacks.authState
            androidx.lifecycle.LiveData callbacksAuthState = (callbacks != null) ? callbacks.getAuthState() : null;
            // Registering again on each such pass moves observation to the current callbacks'
            // LiveData, or drops it when callbacks is null.
            updateLiveDataRegistration(0, callbacksAuthState);
            // read callbacks.authState.value
            AuthUIState callbacksAuthStateValue = (callbacksAuthState != null) ? (AuthUIState) callbacksAuthState.getValue() : null;
            // With null callbacks or a null value both comparisons are false, so both visibility
            // flags are false and the normal title string is chosen.
            callbacksAuthStateValueEqualsConnectFail = AuthUIState.CONNECT_FAIL == callbacksAuthStateValue;
            if (AuthUIState.AUTH_FAIL == callbacksAuthStateValue) {
                callbacksAuthStateValueEqualsAuthFail = true;
            }
            if (authStateDirtyFlags != 0) {
                dirtyFlags |= callbacksAuthStateValueEqualsAuthFail ? 0x40L : 0x20L;
            }
            // Example: AUTH_FAIL picks the failure title and sets the primary icon's flag;
            // CONNECT_FAIL keeps the normal title and sets the secondary icon's flag instead.
            titleTextString = titleText.getResources().getString(callbacksAuthStateValueEqualsAuthFail ? StringIds.authFailTitle : StringIds.authTitle);
            // read callbacks.device
            callbacksDevice = ((dirtyFlags & 0x12L) != 0 && callbacks != null) ? callbacks.getDevice() : null;
        } else {
            // Reached when only 0x4 is set, for example after setBleFlow alone; none of the view
            // blocks below run then.
            callbacksDevice = null;
            callbacksAuthStateValueEqualsConnectFail = false;
        }
        if ((dirtyFlags & 0x13L) != 0) {
            BindingAdapters.setVisibleOrInvisible(this.primaryIcon, callbacksAuthStateValueEqualsAuthFail);
            BindingAdapters.setVisibleOrInvisible(this.secondaryIcon, callbacksAuthStateValueEqualsConnectFail);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, titleTextString);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            BindingAdapters.loadOobeAuthImage(this.primaryIcon, callbacksDevice);
            BindingAdapters.loadDeviceImage(this.secondaryIcon, callbacksDevice);
        }
        // Only a full refresh attaches the listeners, so they are set once from the constructor
        // and again on each later invalidateAll.
        if ((dirtyFlags & 0x10L) != 0) {
            BindingAdapters.setNegativeClickListener(this.actionButton, this.mRetryListener);
            BindingAdapters.setPositiveClickListener(this.actionButton, this.mConnectListener);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        BaseAuthFlow bleFlow = this.bleFlow;

        // A null flow turns both buttons into no-ops; source 1 retries and source 2 starts.
        switch(sourceId) {
            case 1: {

                if (bleFlow != null) {

                    bleFlow.onRetry();
                }
                break;
            }
            case 2: {

                if (bleFlow != null) {

                    bleFlow.onStart();
                }
                break;
            }
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so any pending bits collapse into 0x10, which
                // every mask in executeBindings includes.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the auth-state LiveData registered in executeBindings.
                return onAuthStateChanged((androidx.lifecycle.MutableLiveData<AuthUIState>) object, fieldId);
        }
        return false;
    }

    private boolean onAuthStateChanged(androidx.lifecycle.MutableLiveData<AuthUIState> oldCallbacksAuthState, int fieldId) {
        // field id 0 stands for a change of the whole value
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            // Returning true makes the base class request a rebind; the 0x1 pass refreshes the
            // title and icon visibility but not the device images.
            return true;
        }
        return false;
    }
    
}
