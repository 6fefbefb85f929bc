/*
 * Binds a Wi-Fi setup dialog: a password field with a show-password toggle, a hint text showing
 * the effective SSID, a title whose visibility follows an enabled state, and four clickable views.
 * Values come from LiveData on the dialog and the view model. executeBindings registers these as
 * local fields 0 to 3, so each change sets its own dirty bit. The password field and the toggle
 * are two-way: the inverse listeners write user edits back into the same LiveData, and the new
 * value then flows back through the binding. Clicks go to the flow controller or the dialog, which
 * are read at click time.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds;

public class WiFiOOBEDialogBinding5 extends WifiOobeDialogBinding4 implements app.callback.ClickHandler.ClickListener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 8 to 12 are found by id only and receive no expression bindings here.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(ResourceIds.wifiOobeTitleText, 8);
        sViewsWithIds.put(ResourceIds.wifiOobeInputLayout, 9);
        sViewsWithIds.put(ResourceIds.wifiOobeIcon, 10);
        sViewsWithIds.put(ResourceIds.wifiOobeContentLayout, 11);
        sViewsWithIds.put(ResourceIds.wifiOobeSideIcon, 12);
    }

    // views
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // listeners
    private final android.view.View.OnClickListener listener1;
    private final android.view.View.OnClickListener listener2;
    private final android.view.View.OnClickListener listener3;
    private final android.view.View.OnClickListener listener4;
    // Inverse Binding Event Handlers

    // writes the password field's text back into viewModel.getPasswordData()
    private androidx.databinding.InverseBindingListener firstTextListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            java.lang.String androidDatabindingAdaptersTextViewBindingAdapterGetTextStringInputWifiPasswor = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(inputWifiPassword);
            com.quavorio.oobe.wifi.WiFiOOBEViewModel viewModelPasswordData = mViewModel;
            // Nothing is written while no view model is set, or while it returns no password
            // LiveData. In that case the edit stays only in the field.
            if (viewModelPasswordData != null) {
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPasswordDataCastViewModelPasswordData = viewModelPasswordData.getPasswordData();
                if (viewModelPasswordDataCastViewModelPasswordData != null) {
                    viewModelPasswordDataCastViewModelPasswordData.setValue(androidDatabindingAdaptersTextViewBindingAdapterGetTextStringInputWifiPasswor);
                }
            }
        }
    };

    // writes the toggle's checked state back into dialog.getCheckedLiveData()
    private androidx.databinding.InverseBindingListener checkedListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            boolean androidWidgetToggleButtononSaveInstanceStateJNITag = toggleSwitch.isChecked();
            com.quavorio.oobe.wifi.WiFiOOBEDialog dialog = mDialog;
            // With no dialog, or no checked LiveData, the new toggle state is not stored anywhere,
            // though the toggle itself still shows it.
            if (dialog != null) {
                androidx.lifecycle.MutableLiveData<java.lang.Boolean> dialogCheckedState = dialog.getCheckedLiveData();
                if (dialogCheckedState != null) {
                    dialogCheckedState.setValue(androidWidgetToggleButtononSaveInstanceStateJNITag);
                }
            }
        }
    };
    // dirty flags: 0x1 checked state, 0x2 enabled state, 0x4 password data, 0x8 effective SSID data,
    // 0x10 dialog, 0x20 flowController, 0x40 viewModel, 0x80 initial binding
    private long mDirtyFlags = -1;

    public WiFiOOBEDialogBinding5(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings fills 13 slots, from the tagged views and the id map above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private WiFiOOBEDialogBinding5(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Declares four observable local fields, matching the LiveData registrations 0 to 3 in
        // executeBindings.
        super(bindingComponent, root, 4
                , (com.galsaza.view.component.ComponentButton) bindings[6]
                , (com.galsaza.view.component.ComponentButton) bindings[7]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
                , (android.widget.EditText) bindings[3]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.ImageView) bindings[12]
                , (android.widget.ImageView) bindings[10]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
                , (android.widget.ToggleButton) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[1]
        );
        this.buttonPrimary.setTag(null);
        this.buttonSecondary.setTag(null);
        this.inputWifiPassword.setTag(null);
        this.imageFirst.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.toggleSwitch.setTag(null);
        this.textTitle.setTag(null);
        this.textHint.setTag(null);
        setRootTag(root);
        // listeners
        listener1 = new app.callback.ClickHandler(this, 4);
        // The source id decides the action in onClick: listener1 carries 4, listener2 carries 2,
        // listener3 carries 3 and listener4 carries 1.
        listener2 = new app.callback.ClickHandler(this, 2);
        listener3 = new app.callback.ClickHandler(this, 3);
        listener4 = new app.callback.ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only the initial bit is set. Every mask tested in executeBindings includes 0x80, so
            // the first pass binds every view and installs the listeners. mDirtyFlags starts at
            // -1, but this call from the constructor replaces it before any pass runs.
            mDirtyFlags = 0x80L;
        }
        requestRebind();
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

    /**
     * Sets 0x10, which lies inside the 0x93 masks, so the next pass reads the dialog's checked and
     * enabled LiveData again and moves their observers.
     */
    @Override
    public void setDialog(com.quavorio.oobe.wifi.WiFiOOBEDialog Dialog) {
        this.mDialog = Dialog;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    /**
     * Sets 0x20, which no mask tests, so no view changes. onClick reads mFlowController at click
     * time.
     */
    @Override
    public void setFlowController(com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase FlowController) {
        this.mFlowController = FlowController;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    /**
     * Sets 0x40, which lies inside the 0xcc masks, so the next pass reads the password and SSID
     * LiveData again and moves their observers to the new view model's objects.
     */
    @Override
    public void setViewModel(com.quavorio.oobe.wifi.WiFiOOBEViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Maps each observed slot to its dirty bit: 0 (checked state) to 0x1, 1 (enabled state) to
        // 0x2, 2 (password data, via onChangeTitle) to 0x4, and 3 (effective SSID data, via
        // onChangeSubtitle) to 0x8. Unknown slots report no change.
        switch (localFieldId) {
            case 0:
                return onChangeCheckedState((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1:
                return onChangeEnabledState((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2:
                return onChangeTitle((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3:
                return onChangeSubtitle((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeCheckedState(androidx.lifecycle.MutableLiveData<java.lang.Boolean> CheckedState, int fieldId) {
        switch (fieldId) {
            // Only field id 0 counts as a change. The true result tells the base class to rebind.
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeEnabledState(androidx.lifecycle.MutableLiveData<java.lang.Boolean> EnabledState, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeSubtitle(androidx.lifecycle.LiveData<java.lang.String> Subtitle, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeTitle(androidx.lifecycle.MutableLiveData<java.lang.String> Title, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are taken and cleared together under the lock, so LiveData changes that arrive
        // mid-pass set bits for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean enabledStateBoolean = null;
        java.lang.String subtitleEffectiveSsidData = null;
        java.lang.String titlePasswordData = null;
        boolean checkedStateUnboxBoolean = false;
        com.quavorio.oobe.wifi.WiFiOOBEDialog dialog = mDialog;
        com.quavorio.oobe.wifi.WiFiOOBEViewModel viewModel = mViewModel;

        // 0x93 groups the inputs that come from the dialog: its checked LiveData, its enabled
        // LiveData, the dialog itself and the initial pass.
        if ((dirtyFlags & 0x93L) != 0) {
            if ((dirtyFlags & 0x91L) != 0) {
                androidx.lifecycle.LiveData<java.lang.Boolean> dialogCheckedStateJavaLangObjectNull = null;
                if (dialog != null) {
                    dialogCheckedStateJavaLangObjectNull = dialog.getCheckedLiveData();
                }
                // Registering slot 0 on the dialog's current checked LiveData means any later
                // value in it sets 0x1.
                updateLiveDataRegistration(0, dialogCheckedStateJavaLangObjectNull);
                // safeUnbox turns a missing LiveData or a null value into false. For example, with
                // no dialog set the toggle shows unchecked and setPasswordVisible receives false.
                checkedStateUnboxBoolean = androidx.databinding.ViewDataBinding.safeUnbox(
                        dialogCheckedStateJavaLangObjectNull != null ? dialogCheckedStateJavaLangObjectNull.getValue() : null);
            }
            if ((dirtyFlags & 0x92L) != 0) {
                androidx.lifecycle.LiveData<java.lang.Boolean> dialogEnabledStateJavaLangObjectNull = null;
                if (dialog != null) {
                    dialogEnabledStateJavaLangObjectNull = dialog.getEnabledState();
                }
                updateLiveDataRegistration(1, dialogEnabledStateJavaLangObjectNull);
                // enabledStateBoolean stays boxed and remains null when the LiveData or its value
                // is missing. setVisibleIfTrue receives it as it is.
                if (dialogEnabledStateJavaLangObjectNull != null) {
                    enabledStateBoolean = dialogEnabledStateJavaLangObjectNull.getValue();
                }
            }
        }
        // 0xcc groups the view model inputs: password data, effective SSID data, the view model
        // itself and the initial pass.
        if ((dirtyFlags & 0xccL) != 0) {
            if ((dirtyFlags & 0xc4L) != 0) {
                androidx.lifecycle.LiveData<java.lang.String> viewModelPasswordDataJavaLangObjectNull = null;
                if (viewModel != null) {
                    viewModelPasswordDataJavaLangObjectNull = viewModel.getPasswordData();
                }
                updateLiveDataRegistration(2, viewModelPasswordDataJavaLangObjectNull);
                if (viewModelPasswordDataJavaLangObjectNull != null) {
                    titlePasswordData = viewModelPasswordDataJavaLangObjectNull.getValue();
                }
            }
            if ((dirtyFlags & 0xc8L) != 0) {
                androidx.lifecycle.LiveData<java.lang.String> viewModelEffectiveSsidDataJavaLangObje = null;
                if (viewModel != null) {
                    viewModelEffectiveSsidDataJavaLangObje = viewModel.getEffectiveSsidData();
                }
                // Slot 3 tracks the effective SSID LiveData, whose value becomes the hint text.
                updateLiveDataRegistration(3, viewModelEffectiveSsidDataJavaLangObje);
                if (viewModelEffectiveSsidDataJavaLangObje != null) {
                    subtitleEffectiveSsidData = viewModelEffectiveSsidDataJavaLangObje.getValue();
                }
            }
        }

        // Click listeners and inverse listeners are installed once, on the initial pass. They look
        // up the dialog, the view model and the flow controller when they fire, so replacing those
        // variables needs no reinstall.
        if ((dirtyFlags & 0x80L) != 0) {
            this.buttonPrimary.setOnClickListener(listener3);
            this.buttonSecondary.setOnClickListener(listener1);
            // The text watcher calls firstTextListener after each edit, which writes the text into
            // the password LiveData. That change sets 0x4, and the next pass sets the same text
            // back into the field.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputWifiPassword, null, null, null, firstTextListener);
            this.imageFirst.setOnClickListener(listener2);
            this.rootLayout.setOnClickListener(listener4);
            // Toggling calls checkedListener, which stores the new state in the dialog's checked
            // LiveData. This sets 0x1 for the next pass.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.toggleSwitch, null, checkedListener);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            // The library setter leaves the field untouched when its text already equals the
            // value, so the round trip started by the text watcher does not loop.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputWifiPassword, titlePasswordData);
        }
        // The checked state drives both password visibility and the toggle. setChecked only
        // changes the toggle when the value differs, which ends the round trip from
        // checkedListener.
        if ((dirtyFlags & 0x91L) != 0) {
            com.quavorio.BindingAdapters.setPasswordVisible(this.inputWifiPassword, checkedStateUnboxBoolean);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.toggleSwitch, checkedStateUnboxBoolean);
        }
        if ((dirtyFlags & 0x92L) != 0) {
            com.quavorio.BindingAdapters.setVisibleIfTrue(this.textTitle, enabledStateBoolean);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textHint, subtitleEffectiveSsidData);
        }
    }

    /**
     * Both variables are read once into locals. Each action is skipped when its target is null,
     * and an unknown source id does nothing.
     */
    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.quavorio.oobe.wifi.WiFiOOBEDialog dialog = mDialog;
        com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase flowController = mFlowController;

        switch(sourceId) {
            // Id 3 comes from buttonPrimary and calls onConnectStart on the flow controller.
            case 3: {
                if (flowController != null) {
                    flowController.onConnectStart();
                }
                break;
            }
            // Id 4 comes from buttonSecondary and calls onDestroy on the flow controller.
            case 4: {
                if (flowController != null) {
                    flowController.onDestroy();
                }
                break;
            }
            // Id 2 comes from imageFirst and calls onResume3 on the flow controller.
            case 2: {
                if (flowController != null) {
                    flowController.onResume3();
                }
                break;
            }
            // Id 1 comes from the root layout, and it only asks the dialog to hide the keyboard.
            case 1: {
                if (dialog != null) {
                    dialog.hideKeyboard();
                }
                break;
            }
        }
    }
}
