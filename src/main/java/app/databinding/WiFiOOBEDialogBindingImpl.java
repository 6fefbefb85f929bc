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

import app.R;
import app.callback.ClickListener;

import com.quavorio.BindingAdapters;
import com.quavorio.discover.bean.CombinedDevice;
import com.quavorio.oobe.AuthUIState;
import com.quavorio.oobe.wifi.WiFiOOBEDialog;
import com.quavorio.oobe.wifi.WiFiOOBEViewModel;
import com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase;
import com.quavorio.widget.ComponentButtonDoubleMini;

/**
 * Binds the Wi-Fi OOBE dialog's message, two images and double button. Dirty bits: 0x1 dialog auth
 * state changed, 0x2 dialog set, 0x4 flow set, 0x10 full rebind.
 */
public class WiFiOOBEDialogBindingImpl extends WifiOobeMiniBinding implements ClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sImmutableBindings = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // No view is found by id alone; all five views are reached through their binding tags.
        final SparseIntArray viewsWithIds = null;
        sViewsWithIds = viewsWithIds;
    }
    // dirty flag
    private long mDirtyFlags = -1L;
    private final ConstraintLayout mRootLayout;
    private final android.view.View.OnClickListener mCallback2;
    private final android.view.View.OnClickListener mCallback1;
    public WiFiOOBEDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Five slots: 0 root, 1 message text, 2 back image, 3 close image, 4 double button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sImmutableBindings, sViewsWithIds));
    }
    private WiFiOOBEDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field: slot 0 holds the dialog's auth state LiveData.
        super(bindingComponent, root, 1
            , (ImageView) bindings[2]
            , (ImageView) bindings[3]
            , (ComponentButtonDoubleMini) bindings[4]
            , (TextView) bindings[1]
            );
        // Clears the tags used to locate these views during mapping.
        this.backImage.setTag(null);
        this.closeImage.setTag(null);
        this.doubleButton.setTag(null);
        this.mRootLayout = (ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.messageText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new ClickListener(this, 2);
        mCallback1 = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The initial all-bits value and any pending bits are replaced. 0x10 is part of
                // every mask in executeBindings, so this bit alone refreshes every view and
                // attaches the click listeners.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onDialogStateChanged((MutableLiveData<AuthUIState>) object, fieldId);
        }
        return false;
    }
    private boolean onDialogStateChanged(MutableLiveData<AuthUIState> Studio, int fieldId) {
        // Only fieldId 0, a change of the whole value, marks the state dirty.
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
        this.dialog = Dialog;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setFlow(WiFiOOBEFlowBase Flow) {
        this.flow = Flow;
        synchronized(this) {
            // No block in executeBindings tests 0x4. Clicks read the flow field when they fire, so
            // a new flow needs no view update.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so changes that arrive during this pass set fresh
            // bits for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LiveData<AuthUIState> dialogState = null;
        WiFiOOBEDialog Dialog = dialog;
        String javaLangStringSource = null;
        boolean boolDialogStateGetValueAuthFail = false;
        boolean boolDialogStateGetValueConnectFail = false;
        AuthUIState dialogStateGetValue = null;
        CombinedDevice dialogB = null;

        // 0x13 means state, dialog or full rebind. Example: after setDialog only 0x2 is set. 0x2 &
        // 0x13 and 0x2 & 0x12 are nonzero, but 0x2 & 0x10 is zero, so state and images refresh and
        // the listeners are left alone.
        if ((dirtyFlags & 0x13L) != 0) {
            if (Dialog != null) {
                dialogState = Dialog.getAuthState();
            }
            // Runs even when dialogState is null, so the observer follows the current dialog's
            // LiveData and not an earlier one.
            updateLiveDataRegistration(0, dialogState);

            if (dialogState != null) {
                dialogStateGetValue = dialogState.getValue();
            }
            // With no dialog or no state value, both flags are false. The message then falls back
            // to connect_fail_message.
            boolDialogStateGetValueConnectFail = (AuthUIState.CONNECT_FAIL == dialogStateGetValue);
            boolDialogStateGetValueAuthFail = (AuthUIState.AUTH_FAIL == dialogStateGetValue);
            if((dirtyFlags & 0x13L) != 0) {
                    // remember which branch of the message choice was taken
                    if(boolDialogStateGetValueAuthFail) {
                            dirtyFlags |= 0x40L;
                    } else {
                            dirtyFlags |= 0x20L;
                    }
            }

            javaLangStringSource = messageText.getResources().getString(
                boolDialogStateGetValueAuthFail ? R.string.auth_fail_message : R.string.connect_fail_message);
            if ((dirtyFlags & 0x12L) != 0) {
                if (Dialog != null) {
                    dialogB = Dialog.getCurrentDevice();
                }
            }
        }
        // Device images depend only on the dialog, not on its auth state.
        if ((dirtyFlags & 0x12L) != 0) {
            BindingAdapters.loadOobeAuthImage(this.backImage
                , dialogB
            );
            BindingAdapters.loadDeviceImage(this.closeImage
                , dialogB
            );
        }
        if ((dirtyFlags & 0x13L) != 0) {
                    BindingAdapters.setVisibleOrInvisible(this.backImage
                        , boolDialogStateGetValueAuthFail
                    );
                    BindingAdapters.setVisibleOrInvisible(this.closeImage
                        , boolDialogStateGetValueConnectFail
                    );
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageText, javaLangStringSource);
        }
        // The listeners are fixed ClickListener instances, so they are attached only on a full
        // rebind.
        if ((dirtyFlags & 0x10L) != 0) {
                    BindingAdapters.setNegativeClickListener(this.doubleButton
                        , mCallback1
                    );
                    BindingAdapters.setPositiveClickListener(this.doubleButton
                        , mCallback2
                    );
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onClick(int Object, android.view.View callbackArg_0) {
        switch(Object) {
            // Id 1 is wired to the negative button and id 2 to the positive one. With a null flow,
            // the click does nothing.
            case 1: {
                // localize variables for thread safety
                WiFiOOBEFlowBase flow = this.flow;
                if (flow != null) {
                    flow.onFinish();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                WiFiOOBEFlowBase flow = this.flow;
                if (flow != null) {
                    flow.onSuccess();
                }
                break;
            }
        }
    }
    @Override
    public void setViewModel (WiFiOOBEViewModel ViewModel) {
        // Only stored. executeBindings never reads viewModel, so no dirty bit is set and no rebind
        // is requested.
        this.viewModel = ViewModel;
    }
}
