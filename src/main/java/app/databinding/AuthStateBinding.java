/*
 * Binds an authentication-step layout to a BleOobeDialog. The dialog's auth-state LiveData drives
 * a spinner on imageEnd, and its device drives imageStart and textMessage. Setters and the
 * LiveData observer only OR bits into mDirtyFlags and request a rebind. executeBindings later
 * takes and clears those bits under the lock and updates just the views whose bits are set. Bit 1
 * means the observed LiveData changed, bit 2 means firstStep was replaced, and bit 16 is the full
 * rebind set by invalidateAll.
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
import com.quavorio.oobe.AuthUIState;
import com.quavorio.oobe.ble.flow.BaseAuthFlow;

public class AuthStateBinding extends BleFlowBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final ConstraintLayout mboundView0;
    private long mDirtyFlags;

    public AuthStateBinding(DataBindingComponent dataBindingComponent, View view) {
        // mapBindings fills a 4-slot array from the layout's tagged views. With no id map, slots 0
        // to 3 all come from tags.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    private AuthStateBinding(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        super(dataBindingComponent, view, 1, (ImageView) objArr[2], (ImageView) objArr[3], (TextView) objArr[1]);
        // -1 marks every bit dirty, though invalidateAll at the end of the constructor narrows it
        // to 16.
        this.mDirtyFlags = -1;
        this.imageStart.setTag((Object) null);
        this.imageEnd.setTag((Object) null);
        ConstraintLayout constraintLayout = (ConstraintLayout) objArr[0];
        this.mboundView0 = constraintLayout;
        constraintLayout.setTag((Object) null);
        this.textMessage.setTag((Object) null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is ever registered, by executeBindings for the auth-state LiveData,
        // so any other id reports no change.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeBaseViewModelStateInsLiveData((MutableLiveData) object, fieldId);
    }

    @Override
    public void setFirstStep(BleOobeDialog bleOobeDialog) {
        // Stored before the dirty bit is set, so the binding pass that the rebind request triggers
        // reads the new dialog.
        this.firstStep = bleOobeDialog;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void setFlowController(BaseAuthFlow baseAuthFlow) {
        // Only stores the reference: no dirty bit is set and no rebind is requested.
        this.flowController = baseAuthFlow;
    }

    @Override
    public void setSecondStep(BleOobeViewModel bleOobeViewModel) {
        this.secondStep = bleOobeViewModel;
    }

    private boolean onChangeBaseViewModelStateInsLiveData(MutableLiveData<AuthUIState> mutableLiveData, int fieldId) {
        // Field id 0 is the LiveData's own value change; other ids are ignored and report no
        // change.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long j;
        boolean spinning;
        LiveData mutableLiveData;
        synchronized (this) {
            // Copies and clears the flags in one locked step, so a bit set by a setter during the
            // pass stays for the next pass instead of being lost.
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        BleOobeDialog bleOobeDialog = this.firstStep;
        // 19 is 16|2|1: a full rebind, a new dialog or an auth-state change. After only a LiveData
        // change the flags are 1, so 1&19 is non-zero but 1&18 is zero, and only the spinner is
        // refreshed.
        long j2 = j & 19;
        BaseDevice device = null;
        if (j2 != 0) {
            boolean isReady = false;
            if (bleOobeDialog != null) {
                mutableLiveData = bleOobeDialog.getAuthState();
            } else {
                mutableLiveData = null;
            }
            // Registers the current dialog's LiveData as local field 0, or clears the slot when it
            // is null, so its later changes come back through onFieldChange.
            updateLiveDataRegistration(0, mutableLiveData);
            AuthUIState authUIState = mutableLiveData != null ? (AuthUIState) mutableLiveData.getValue() : null;
            // The constant is on the left, so a null state simply yields false.
            if (AuthUIState.READY == authUIState) {
                isReady = true;
            }
            spinning = isReady;
            // The device is fetched only when bit 16 or 2 is set, since a state change alone
            // cannot change it.
            if ((j & 18) != 0 && bleOobeDialog != null) {
                device = bleOobeDialog.getDevice();
            }
        } else {
            spinning = false;
        }
        if ((j & 18) != 0) {
            BindingAdapters.loadOobeAuthImage(this.imageStart, device);
            BindingAdapters.setDeviceTypeText(this.textMessage, device);
        }
        if (j2 != 0) {
            BindingAdapters.setSpinnerAnimation(this.imageEnd, spinning);
        }
    }
}
