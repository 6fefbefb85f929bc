/*
 * Binds a Wi-Fi setup dialog layout to three objects. A WiFiOOBEViewModel supplies SSID, password,
 * code and busy state; a WiFiOOBEDialog supplies the password toggle and credential validity; and
 * a WiFiOOBEFlowBase receives clicks. The two EditTexts and the toggle are two-way: inverse
 * listeners write user edits into MutableLiveData, and executeBindings writes LiveData values back
 * into the views. Setters, LiveData callbacks and invalidateAll only set bits in dirtyFlags and
 * request a rebind. executeBindings then takes and clears those bits, re-reads and re-registers
 * the LiveData slots whose masks match, and updates only the affected views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.callback.ClickHandler;
import app.ids.ResourceIds;
import com.quavorio.BindingAdapters;
import com.quavorio.oobe.wifi.WiFiOOBEDialog;
import com.quavorio.oobe.wifi.WiFiOOBEViewModel;
import com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase;
import com.galsaza.view.component.ComponentButton;

public class WiFiOOBEBinding5 extends WiFiOOBEDialogBinding8 implements ClickHandler.ClickListener {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    /**
     * Each listener forwards to onClick with its own id, assigned in the constructor: root 1, back
     * 2, next 3 and skip 4.
     */
    private final View.OnClickListener nextClickListener;
    private final View.OnClickListener skipClickListener;
    private final View.OnClickListener backClickListener;
    private final View.OnClickListener rootClickListener;
    private final ConstraintLayout rootLayout;
    /**
     * On every text change this writes phoneInput's current text into the view model's custom SSID
     * LiveData, reading mViewModel fresh each time. If there is no view model or its LiveData is
     * null, the edit is not stored anywhere.
     */
    private InverseBindingListener phoneInputandroidTextAttrChanged = new InverseBindingListener() {

        @Override
        public void onChange() {
            String textString = TextViewBindingAdapter.getTextString(WiFiOOBEBinding5.this.phoneInput);
            WiFiOOBEViewModel viewModel = WiFiOOBEBinding5.this.mViewModel;
            if (viewModel != null) {
                MutableLiveData<String> inputLiveData = viewModel.getCustomSsidData();
                if (inputLiveData != null) {
                    inputLiveData.setValue(textString);
                }
            }
        }
    };
    /**
     * Works the same way for passwordInput, writing into getPasswordData.
     */
    private InverseBindingListener passwordInputandroidTextAttrChanged = new InverseBindingListener() {

        @Override
        public void onChange() {
            String textString = TextViewBindingAdapter.getTextString(WiFiOOBEBinding5.this.passwordInput);
            WiFiOOBEViewModel viewModel = WiFiOOBEBinding5.this.mViewModel;
            if (viewModel != null) {
                MutableLiveData<String> inputLiveData = viewModel.getPasswordData();
                if (inputLiveData != null) {
                    inputLiveData.setValue(textString);
                }
            }
        }
    };
    /**
     * Writes the toggle's checked state into the dialog's LiveData, not the view model's; the
     * local named viewModel holds mDialog.
     */
    private InverseBindingListener passwordTogglecheckedAttrChanged = new InverseBindingListener() {

        @Override
        public void onChange() {
            boolean callbackArg_0 = WiFiOOBEBinding5.this.passwordToggle.isChecked();
            WiFiOOBEDialog viewModel = WiFiOOBEBinding5.this.mDialog;
            if (viewModel != null) {
                MutableLiveData<Boolean> inputLiveData = viewModel.getCheckedLiveData();
                if (inputLiveData != null) {
                    inputLiveData.setValue(callbackArg_0);
                }
            }
        }
    };
    /**
     * Bits 1 (credentials valid), 2 (toggle checked), 4 (code), 8 (password), 16 (busy) and 32
     * (SSID) are LiveData slots 0 to 5. Bit 64 marks a new dialog, 128 a new flow, 256 a new view
     * model and 512 a full invalidation. The field starts with all bits set until the
     * constructor's invalidateAll stores 512.
     */
    private long dirtyFlags = -1L;

    static {
        // Views found only by id go to indices 9 to 15 of the bindings array, and the private
        // constructor's casts depend on these positions.
        viewsWithIds.put(ResourceIds.wifiOobeHeaderLayout, 9);
        viewsWithIds.put(ResourceIds.wifiOobeHeaderText, 10);
        viewsWithIds.put(ResourceIds.wifiOobeInputLayout, 11);
        viewsWithIds.put(ResourceIds.wifiOobeIcon, 12);
        viewsWithIds.put(ResourceIds.wifiOobeArrowImage, 13);
        viewsWithIds.put(ResourceIds.wifiOobeBadgeImage, 14);
        viewsWithIds.put(ResourceIds.wifiOobeBackgroundImage, 15);
    }

    public WiFiOOBEBinding5(DataBindingComponent component, View root) {
        // The array has 16 entries: the root at 0, tagged views at 1 to 8 and id-mapped views at 9
        // to 15.
        this(component, root, ViewDataBinding.mapBindings(component, root, 16, includes, viewsWithIds));
    }

    /**
     * Each on...Changed helper serves one slot. A field id of 0 sets that slot's bit and returns
     * true so that a rebind follows; any other id is ignored.
     */
    private boolean onDialogCheckedChanged(MutableLiveData<Boolean> liveData, int localFieldId) {
        if (localFieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 2L;
                return true;
            }
        }
        return false;
    }

    private boolean onPasswordChanged(MutableLiveData<String> liveData, int localFieldId) {
        if (localFieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 8L;
                return true;
            }
        }
        return false;
    }

    private boolean onNextEnabledChanged(androidx.lifecycle.LiveData<Boolean> liveData, int localFieldId) {
        if (localFieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
                return true;
            }
        }
        return false;
    }

    private boolean onBusyChanged(LiveData<Boolean> liveData, int localFieldId) {
        if (localFieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 16L;
                return true;
            }
        }
        return false;
    }

    private boolean onSsidChanged(MutableLiveData<String> liveData, int localFieldId) {
        if (localFieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 32L;
                return true;
            }
        }
        return false;
    }

    private boolean onCodeChanged(LiveData<String> liveData, int localFieldId) {
        if (localFieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 4L;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Storing only 512 still refreshes everything, because every mask in executeBindings
            // contains 512. It is also the only bit that attaches listeners and text watchers.
            this.dirtyFlags = 512L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0 to 5 match the first argument of each updateLiveDataRegistration call.
        switch (localFieldId) {
            case 0:
                return onNextEnabledChanged((androidx.lifecycle.LiveData<Boolean>) object, fieldId);
            case 1:
                return onDialogCheckedChanged((MutableLiveData<Boolean>) object, fieldId);
            case 2:
                return onCodeChanged((LiveData<String>) object, fieldId);
            case 3:
                return onPasswordChanged((MutableLiveData<String>) object, fieldId);
            case 4:
                return onBusyChanged((LiveData<Boolean>) object, fieldId);
            case 5:
                return onSsidChanged((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }

    @Override
    public void setDialog(WiFiOOBEDialog dialog) {
        this.mDialog = dialog;
        synchronized (this) {
            // Bit 64 appears only in mask 578, so a new dialog re-reads just the toggle state.
            this.dirtyFlags |= 64L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void setFlow(WiFiOOBEFlowBase flow) {
        this.mFlow = flow;
        synchronized (this) {
            // No mask in executeBindings contains 128, so a new flow changes nothing on screen;
            // onClick reads mFlow only when a click arrives.
            this.dirtyFlags |= 128L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        WiFiOOBEFlowBase flow;
        WiFiOOBEDialog dialog;
        // A null dialog or flow makes the click a no-op, and so does any id outside 1 to 4.
        switch (sourceId) {
            case 1:
                dialog = this.mDialog;
                if (dialog != null) {
                    dialog.hideKeyboard();
                    break;
                }
                break;
            case 2:
                flow = this.mFlow;
                if (flow != null) {
                    flow.onDisconnected();
                    break;
                }
                break;
            case 3:
                flow = this.mFlow;
                if (flow != null) {
                    flow.onReset();
                    break;
                }
                break;
            case 4:
                flow = this.mFlow;
                if (flow != null) {
                    flow.onHide();
                    break;
                }
                break;
        }
    }

    @Override
    public void setViewModel(WiFiOOBEViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 256 is in every view-model mask, so all five view-model LiveData are re-read and
            // re-registered.
            this.dirtyFlags |= 256L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        boolean dialogIsChecked = false;
        Boolean nextEnabledFlagLiveDataValue = null;
        String viewModelCodeValue = null;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        WiFiOOBEDialog dialog = this.mDialog;
        WiFiOOBEViewModel viewModel = this.mViewModel;

        LiveData<String> viewModelSsidLiveData = null;
        String viewModelSsidValue = null;
        String viewModelPasswordValue = null;
        LiveData<Boolean> viewModelBusy = null;
        LiveData<String> viewModelCodeLiveData = null;
        LiveData<String> viewModelPassword = null;
        // 578 is 512|64|2, so the toggle state is re-read on a full invalidation, a new dialog or
        // a change in that LiveData. safeUnbox turns a null value into false.
        int checkedChanged = (dirtyFlags & 578) == 0 ? 0 : 1;
        boolean notBusy = false;
        if (checkedChanged != 0) {
            LiveData<Boolean> dialogIsCheckedLiveData = null;
            if (dialog != null) {
                dialogIsCheckedLiveData = dialog.getCheckedLiveData();
            }
            updateLiveDataRegistration(1, dialogIsCheckedLiveData);
            dialogIsChecked = ViewDataBinding.safeUnbox(dialogIsCheckedLiveData != null ? dialogIsCheckedLiveData.getValue() : null);
        }

        // 829 combines the inner masks, and each inner mask is 512|256 plus one slot bit. For
        // example, 772 is 512|256|4 for the code.
        if ((dirtyFlags & 829) != 0) {
            if ((dirtyFlags & 769) != 0) {
                LiveData<Boolean> viewModelNextEnabled = null;
                if (dialog != null) {
                    // Slot 0 watches the dialog's credentials LiveData, and its value, possibly
                    // null, goes to setButtonEnabled on nextButton.
                    viewModelNextEnabled = dialog.getCredentialsValid();
                }
                updateLiveDataRegistration(0, viewModelNextEnabled);
                if (viewModelNextEnabled != null) {
                    nextEnabledFlagLiveDataValue = viewModelNextEnabled.getValue();
                }
            }
            if ((dirtyFlags & 772) != 0) {
                if (viewModel != null) {
                    viewModelCodeLiveData = viewModel.getCode();
                }
                updateLiveDataRegistration(2, viewModelCodeLiveData);
                if (viewModelCodeLiveData != null) {
                    viewModelCodeValue = viewModelCodeLiveData.getValue();
                }
            }
            if ((dirtyFlags & 776) != 0) {
                if (viewModel != null) {
                    viewModelPassword = viewModel.getPasswordData();
                }
                updateLiveDataRegistration(3, viewModelPassword);
                if (viewModelPassword != null) {
                    viewModelPasswordValue = viewModelPassword.getValue();
                }
            }
            if ((dirtyFlags & 784) != 0) {
                if (viewModel != null) {
                    viewModelBusy = viewModel.getBusy();
                }
                updateLiveDataRegistration(4, viewModelBusy);
                Boolean viewModelBusyJavaLangBoolean = viewModelBusy != null ? viewModelBusy.getValue() : null;
                // For example, a null busy LiveData or a null value unboxes to false, so notBusy
                // is true and panelRegion is made visible.
                notBusy = !ViewDataBinding.safeUnbox(viewModelBusyJavaLangBoolean);
            }
            if ((dirtyFlags & 800) != 0) {
                if (viewModel != null) {
                    viewModelSsidLiveData = viewModel.getCustomSsidData();
                }
                updateLiveDataRegistration(5, viewModelSsidLiveData);
                if (viewModelSsidLiveData != null) {
                    viewModelSsidValue = viewModelSsidLiveData.getValue();
                }
            }
        }
        // Listeners and watchers are attached only on a full invalidation, which the constructor
        // triggers, so they are set once rather than on every pass.
        if ((dirtyFlags & 512) != 0) {
            // nextButton gets the id-4 listener, which calls flow.onHide, and panelConfirm gets
            // the id-3 listener, which calls flow.onReset. iconWifi gets id 2 and the root gets id
            // 1.
            this.nextButton.setOnClickListener(this.skipClickListener);
            TextViewBindingAdapter.setTextWatcher(this.phoneInput, null, null, null, this.phoneInputandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.passwordInput, null, null, null, this.passwordInputandroidTextAttrChanged);
            this.iconWifi.setOnClickListener(this.backClickListener);
            this.rootLayout.setOnClickListener(this.rootClickListener);
            this.panelConfirm.setOnClickListener(this.nextClickListener);
            CompoundButtonBindingAdapter.setListeners(this.passwordToggle, null, this.passwordTogglecheckedAttrChanged);
        }
        if ((dirtyFlags & 769) != 0) {
            BindingAdapters.setButtonEnabled(this.nextButton, nextEnabledFlagLiveDataValue);
        }
        if ((dirtyFlags & 800) != 0) {
            // setText skips text that has not changed, so writing back the value that phoneInput's
            // own watcher just stored does not loop.
            TextViewBindingAdapter.setText(this.phoneInput, viewModelSsidValue);
        }
        if ((dirtyFlags & 578) != 0) {
            // The toggle state drives phoneInput's visibility mode and the toggle itself.
            // setChecked skips a state that is already set, which keeps the two-way link from
            // looping.
            BindingAdapters.setPasswordVisible(this.phoneInput, dialogIsChecked);
            CompoundButtonBindingAdapter.setChecked(this.passwordToggle, dialogIsChecked);
        }
        if ((dirtyFlags & 776) != 0) {
            TextViewBindingAdapter.setText(this.passwordInput, viewModelPasswordValue);
        }
        if ((dirtyFlags & 784) != 0) {
            BindingAdapters.setVisible(this.panelRegion, notBusy);
        }
        if ((dirtyFlags & 772) != 0) {
            TextViewBindingAdapter.setText(this.titleText, viewModelCodeValue);
        }
    }

    private WiFiOOBEBinding5(DataBindingComponent component, View root, Object[] bindings) {
        // There are 6 observable slots. The views come from fixed bindings indices, which must
        // stay in step with the indices in viewsWithIds.
        super(component, root, 6, (ComponentButton) bindings[8],
                (EditText) bindings[6] , (EditText) bindings[2], (ImageView) bindings[1], (ImageView) bindings[15],
                (ImageView) bindings[13] , (ImageView) bindings[14], (ImageView) bindings[12],
                (ConstraintLayout) bindings[9], (ConstraintLayout) bindings[11],
                (ConstraintLayout) bindings[5], (ConstraintLayout) bindings[3], (ToggleButton) bindings[7],
                (TextView) bindings[4], (TextView) bindings[10]);
        this.nextButton.setTag(null);
        this.phoneInput.setTag(null);
        this.passwordInput.setTag(null);
        this.iconWifi.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.panelRegion.setTag(null);
        this.panelConfirm.setTag(null);
        this.passwordToggle.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // ClickHandler ids 1 to 4 are the sourceId values that onClick switches on.
        this.nextClickListener = new ClickHandler(this, 3);
        this.skipClickListener = new ClickHandler(this, 4);
        this.backClickListener = new ClickHandler(this, 2);
        this.rootClickListener = new ClickHandler(this, 1);
        // Sets bit 512 and schedules the first bind, which attaches the listeners created just
        // above.
        invalidateAll();
    }
}
