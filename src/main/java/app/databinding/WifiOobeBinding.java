/*
 * Runs the step-by-step Wi-Fi setup dialog. A frame holds eight included step layouts, and the
 * flow LiveData from the view model decides which one is shown. Each time that LiveData fires, or
 * the view model changes, executeBindings reads the current flow. It makes visible the include
 * whose flow class matches and hides the rest, then passes the flow to those includes. The dialog,
 * view model, adapter, presenter, AP view model and page callback are routed from the setters to
 * the children that need them, and each child's pending bindings then run in the same pass. Dirty
 * bits: 0x1 content view, 0x2 flow, 0x4 adapter, 0x8 AP view model, 0x10 presenter, 0x20 dialog,
 * 0x40 view model, 0x80 page callback and 0x100 full invalidate.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.ids.ResourceIds2;

import com.quavorio.oobe.wifi.APListAdapter;
import com.quavorio.oobe.wifi.ApListAdapter;
import com.quavorio.oobe.wifi.OOBEOtaPageChangeCallback;
import com.quavorio.oobe.wifi.WiFiOOBEViewModel;
import com.quavorio.oobe.wifi.WiFiOOBEDialog;
import com.quavorio.oobe.wifi.flow.AuthFlow;
import com.quavorio.oobe.wifi.flow.FirstOTACheckFlow;
import com.quavorio.oobe.wifi.flow.FoundNewProductFlow;
import com.quavorio.oobe.wifi.flow.GoogleCastFlow;
import com.quavorio.oobe.wifi.flow.PermissionSettingFlow;
import com.quavorio.oobe.wifi.flow.PermissionTipFlow;
import com.quavorio.oobe.wifi.flow.SelfTuningFlow;
import com.quavorio.oobe.wifi.flow.SetupWifiFlow;
import com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase;
import com.galsaza.model.APViewModel;

public class WifiOobeBinding extends WiFiOOBEDialogBinding implements app.callback.ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Sized to the 11-slot bindings array. Slot 1, the frame layout, holds eight includes
        // placed in slots 3 to 10 in array order, each paired with its layout id.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(1
            , new String[] {"layout_wifi_oobe_permission_tip", "layout_wifi_oobe_permission_setting", "layout_wifi_oobe_new_product", "layout_wifi_oobe_auth", "layout_oobe_setup_wifi", "layout_oobe_first_ota", "layout_oobe_self_tuning", "layout_google_cast"}
            , new int[] {3, 4, 5, 6, 7, 8, 9, 10}
            , new int[] {ResourceIds2.layout_wifi_oobe_permission_tip, ResourceIds2.layout_wifi_oobe_permission_setting, ResourceIds2.layout_wifi_oobe_new_product, ResourceIds2.layout_wifi_oobe_auth, ResourceIds2.layout_oobe_setup_wifi, ResourceIds2.layout_oobe_first_ota, ResourceIds2.layout_oobe_self_tuning, ResourceIds2.layout_google_cast});
        // No view is located by id alone. Each is found by tag or as an include.
        sViewsWithIds = null;
    }
    /**
     * Replaced with 0x100 by the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;
    // views
    private final ConstraintLayout rootLayout;
    // included layouts
    private final WiFiOOBEDialogBinding12 permissionTipBinding;
    private final WiFiOOBEStepBinding3 permissionSettingBinding;
    private final WiFiOOBEDialogBinding10 newProductBinding;
    private final WifiOobeStepBinding authBinding;
    private final WiFiOobeBaseBinding setupWifiBinding;
    private final WiFiOobeBinding6 selfTuningBinding;
    private final GoogleCastLayoutBinding googleCastBinding;
    // listeners
    private final View.OnClickListener mCallback1;

    public WifiOobeBinding(DataBindingComponent bindingComponent, View root) {
        // 11 slots: root 0, frame 1, button 2 and the includes 3 to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private WifiOobeBinding(DataBindingComponent bindingComponent, View root
            , Object[] bindings) {
        // Two local fields: slot 0 is the content view and slot 1 is the flow LiveData. The
        // content view in slot 8 is the first-OTA include, which the base class holds as
        // contentView.
        super(bindingComponent, root, 2
                , (Button) bindings[2]
                , (WiFiOOBEBinding3) bindings[8]
                , (FrameLayout) bindings[1]
                );
        this.button.setTag(null);
        // setContainedBinding makes the child send its rebind requests to this parent, so one
        // frame callback runs the whole tree.
        setContainedBinding(contentView);
        this.layoutOobeFrame.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.permissionTipBinding = (WiFiOOBEDialogBinding12) bindings[3];
        setContainedBinding(permissionTipBinding);
        this.permissionSettingBinding = (WiFiOOBEStepBinding3) bindings[4];
        setContainedBinding(permissionSettingBinding);
        this.newProductBinding = (WiFiOOBEDialogBinding10) bindings[5];
        setContainedBinding(newProductBinding);
        this.authBinding = (WifiOobeStepBinding) bindings[6];
        setContainedBinding(authBinding);
        this.setupWifiBinding = (WiFiOobeBaseBinding) bindings[7];
        setContainedBinding(setupWifiBinding);
        this.selfTuningBinding = (WiFiOobeBinding6) bindings[9];
        setContainedBinding(selfTuningBinding);
        this.googleCastBinding = (GoogleCastLayoutBinding) bindings[10];
        setContainedBinding(googleCastBinding);
        setRootTag(root);
        // listeners
        mCallback1 = new app.callback.ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The dialog still needs binding if it or any child has pending work. The first child that
        // reports work ends the check.
        if (permissionTipBinding.hasPendingBindings()) {
            return true;
        }
        if (permissionSettingBinding.hasPendingBindings()) {
            return true;
        }
        if (newProductBinding.hasPendingBindings()) {
            return true;
        }
        if (authBinding.hasPendingBindings()) {
            return true;
        }
        if (setupWifiBinding.hasPendingBindings()) {
            return true;
        }
        if (contentView.hasPendingBindings()) {
            return true;
        }
        if (selfTuningBinding.hasPendingBindings()) {
            return true;
        }
        if (googleCastBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x100 is part of each mask that sets a listener, a visibility or a child value,
                // so this forces a full pass. Each child is invalidated too, so it also rebinds
                // from scratch.
                mDirtyFlags = 0x100L;
        }
        permissionTipBinding.invalidateAll();
        permissionSettingBinding.invalidateAll();
        newProductBinding.invalidateAll();
        authBinding.invalidateAll();
        setupWifiBinding.invalidateAll();
        contentView.invalidateAll();
        selfTuningBinding.invalidateAll();
        googleCastBinding.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the contained content view and slot 1 the flow LiveData registered in
        // executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeContentView((WiFiOOBEBinding3) object, fieldId);
            case 1 :
                return onChangeViewModelFlowLiveData((androidx.lifecycle.LiveData<WiFiOOBEFlowBase>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeContentView(WiFiOOBEBinding3 contentView, int fieldId) {
        // Field id 0 means the whole object changed. Returning true makes the base class schedule
        // a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                    return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelFlowLiveData(androidx.lifecycle.LiveData<WiFiOOBEFlowBase> ViewModelFlowLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // 0x2 lies in mask 0x142, so the next pass rereads the flow and recomputes
                    // every include's visibility.
                    mDirtyFlags |= 0x2L;
                    return true;
            }
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Data binding observes LiveData only with a lifecycle owner. Passing the same owner to
        // each child makes their own LiveData observation follow this dialog's lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        permissionTipBinding.setLifecycleOwner(lifecycleOwner);
        permissionSettingBinding.setLifecycleOwner(lifecycleOwner);
        newProductBinding.setLifecycleOwner(lifecycleOwner);
        authBinding.setLifecycleOwner(lifecycleOwner);
        setupWifiBinding.setLifecycleOwner(lifecycleOwner);
        contentView.setLifecycleOwner(lifecycleOwner);
        selfTuningBinding.setLifecycleOwner(lifecycleOwner);
        googleCastBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setDialog(WiFiOOBEDialog Dialog) {
        // 0x20 triggers the pass that hands the dialog to all eight children.
        this.dialog = Dialog;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setAdapter(APListAdapter Adapter) {
        // 0x4 reaches only the setup-Wi-Fi child, through mask 0x104.
        this.adapter = Adapter;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setApViewModel(APViewModel ApViewModel) {
        // 0x8 reaches only the setup-Wi-Fi child, through mask 0x108.
        this.apViewModel = ApViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }
    @Override
    public void setPresenter(ApListAdapter Presenter) {
        // 0x10 reaches the setup-Wi-Fi child as its address list, through mask 0x110.
        this.presenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }
    @Override
    public void setPageChangeCallback(OOBEOtaPageChangeCallback PageChangeCallback) {
        // 0x80 reaches only the content view, through mask 0x180.
        this.pageChangeCallback = PageChangeCallback;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }
    @Override
    public void setWifiViewModel(WiFiOOBEViewModel WifiViewModel) {
        // 0x40 lies in both 0x140 and 0x142. A new view model is passed to seven children, and its
        // flow LiveData replaces the one observed before.
        this.viewModel = WifiViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each variable is read once into a local, so a setter running during the pass cannot mix
        // old and new values.
        APListAdapter apListAdapter = this.adapter;
        APViewModel apviewmodel = this.apViewModel;
        ApListAdapter presenter = this.presenter;
        WiFiOOBEDialog dialog = this.dialog;
        WiFiOOBEViewModel wiFiOOBEViewModel = this.viewModel;
        OOBEOtaPageChangeCallback pageChangeCallback = this.pageChangeCallback;
        if ((dirtyFlags & 0x140L) != 0) {
            if ((dirtyFlags & 0x140L) != 0) {
                    dirtyFlags |= 0x8000L;
            }
        }
        androidx.lifecycle.LiveData<WiFiOOBEFlowBase> viewModelFlowLiveData = null;
        WiFiOOBEFlowBase viewModelFlowValue = null;
        int permissionSettingVisibility = 0;
        int selfTuningVisibility = 0;
        int newProductVisibility = 0;
        int firstOtaVisibility = 0;
        int permissionTipVisibility = 0;
        int googleCastVisibility = 0;
        int setupWifiVisibility = 0;
        int authVisibility = 0;
        // Runs on a flow change (0x2), a view-model change (0x40) or a full invalidate (0x100).
        if ((dirtyFlags & 0x142L) != 0) {

            if (wiFiOOBEViewModel != null) {
                // read viewModel.getFlowLiveData()
                viewModelFlowLiveData = wiFiOOBEViewModel.getFlowLiveData();
            }
            // Observation moves to the view model's current LiveData, or is dropped when the view
            // model or its getter is null. Changes then arrive through onFieldChange slot 1.
            updateLiveDataRegistration(1, viewModelFlowLiveData);


            if (viewModelFlowLiveData != null) {
                // read the current flow
                viewModelFlowValue = viewModelFlowLiveData.getValue();
            }


            // Each include's visibility depends on one instanceof test. For example, a value that
            // is an AuthFlow and none of the other seven classes makes authVisibility VISIBLE and
            // the other seven GONE.
            boolean isSetupWifiFlow = (viewModelFlowValue) instanceof SetupWifiFlow;
            boolean isGoogleCastFlow = (viewModelFlowValue) instanceof GoogleCastFlow;
            boolean isPermissionTipFlow = (viewModelFlowValue) instanceof PermissionTipFlow;
            boolean isFirstOtaCheckFlow = (viewModelFlowValue) instanceof FirstOTACheckFlow;
            boolean isFoundNewProductFlow = (viewModelFlowValue) instanceof FoundNewProductFlow;
            boolean isSelfTuningFlow = (viewModelFlowValue) instanceof SelfTuningFlow;
            boolean isAuthFlow = (viewModelFlowValue) instanceof AuthFlow;
            boolean isPermissionSettingFlow = (viewModelFlowValue) instanceof PermissionSettingFlow;
            if((dirtyFlags & 0x142L) != 0) {
                if(isSetupWifiFlow) {
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x80000L;
                }
            }
            if((dirtyFlags & 0x142L) != 0) {
                if(isGoogleCastFlow) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
            }
            if((dirtyFlags & 0x142L) != 0) {
                if(isPermissionTipFlow) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
            if((dirtyFlags & 0x142L) != 0) {
                if(isFirstOtaCheckFlow) {
                        dirtyFlags |= 0x10000000L;
                }
                else {
                        dirtyFlags |= 0x8000000L;
                }
            }
            if((dirtyFlags & 0x142L) != 0) {
                if(isFoundNewProductFlow) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            if((dirtyFlags & 0x142L) != 0) {
                if(isSelfTuningFlow) {
                        dirtyFlags |= 0x1000000L;
                }
                else {
                        dirtyFlags |= 0x800000L;
                }
            }
            if((dirtyFlags & 0x142L) != 0) {
                if(isAuthFlow) {
                        dirtyFlags |= 0x400000L;
                }
                else {
                        dirtyFlags |= 0x200000L;
                }
            }
            if((dirtyFlags & 0x142L) != 0) {
                if(isPermissionSettingFlow) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }


            // GONE rather than INVISIBLE, so hidden steps take no space in the frame.
            permissionSettingVisibility = ((isPermissionSettingFlow) ? (View.VISIBLE) : (View.GONE));
            selfTuningVisibility = ((isSelfTuningFlow) ? (View.VISIBLE) : (View.GONE));
            newProductVisibility = ((isFoundNewProductFlow) ? (View.VISIBLE) : (View.GONE));
            firstOtaVisibility = ((isFirstOtaCheckFlow) ? (View.VISIBLE) : (View.GONE));
            permissionTipVisibility = ((isPermissionTipFlow) ? (View.VISIBLE) : (View.GONE));
            googleCastVisibility = ((isGoogleCastFlow) ? (View.VISIBLE) : (View.GONE));
            setupWifiVisibility = ((isSetupWifiFlow) ? (View.VISIBLE) : (View.GONE));
            authVisibility = ((isAuthFlow) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x10000L) != 0) {

            if (wiFiOOBEViewModel != null) {
                wiFiOOBEViewModel.isForwardEnabled();
            }
        }
        int buttonVisibility = 0;
        if ((dirtyFlags & 0x140L) != 0) {
            if((dirtyFlags & 0x140L) != 0) {
                    dirtyFlags |= 0x2000000L;
            }


            // Whenever the view model or a full invalidate is dirty, the button is hidden. No
            // other branch makes it visible.
            buttonVisibility = View.GONE;
        }
        if ((dirtyFlags & 0x100L) != 0) {

            // mCallback1 never changes, so it is attached only on a full invalidate.
            this.button.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x140L) != 0) {

            this.button.setVisibility(buttonVisibility);
            // Seven children receive the view model. The last include is not given one.
            this.contentView.setViewModel(wiFiOOBEViewModel);
            this.permissionTipBinding.setViewModel(wiFiOOBEViewModel);
            this.permissionSettingBinding.setViewModel(wiFiOOBEViewModel);
            this.newProductBinding.setViewModel(wiFiOOBEViewModel);
            this.authBinding.setViewModel(wiFiOOBEViewModel);
            this.setupWifiBinding.setViewModel(wiFiOOBEViewModel);
            this.selfTuningBinding.setViewModel(wiFiOOBEViewModel);
        }
        if ((dirtyFlags & 0x142L) != 0) {

            // The content view is the first-OTA include, so it is shown only for a
            // FirstOTACheckFlow.
            this.contentView.getRoot().setVisibility(firstOtaVisibility);
            this.contentView.setFlow(viewModelFlowValue);
            this.permissionTipBinding.getRoot().setVisibility(permissionTipVisibility);
            this.permissionTipBinding.setFlow(viewModelFlowValue);
            this.permissionSettingBinding.getRoot().setVisibility(permissionSettingVisibility);
            this.permissionSettingBinding.setFlow(viewModelFlowValue);
            this.newProductBinding.getRoot().setVisibility(newProductVisibility);
            this.newProductBinding.setFlow(viewModelFlowValue);
            this.authBinding.getRoot().setVisibility(authVisibility);
            this.authBinding.setFlow(viewModelFlowValue);
            this.setupWifiBinding.getRoot().setVisibility(setupWifiVisibility);
            // The setup-Wi-Fi child takes the flow through setFlowHandler. The last include gets
            // only its visibility and no flow.
            this.setupWifiBinding.setFlowHandler(viewModelFlowValue);
            this.selfTuningBinding.getRoot().setVisibility(selfTuningVisibility);
            this.selfTuningBinding.setFlow(viewModelFlowValue);
            this.googleCastBinding.getRoot().setVisibility(googleCastVisibility);
        }
        if ((dirtyFlags & 0x120L) != 0) {

            // Each child gets the dialog. The permission-setting child takes it through
            // setStepViewModel and the last include through its own model setter.
            this.contentView.setDialog(dialog);
            this.permissionTipBinding.setDialog(dialog);
            this.permissionSettingBinding.setStepViewModel(dialog);
            this.newProductBinding.setDialog(dialog);
            this.authBinding.setDialog(dialog);
            this.setupWifiBinding.setDialog(dialog);
            this.selfTuningBinding.setDialog(dialog);
            this.googleCastBinding.setGoogleModel(dialog);
        }
        if ((dirtyFlags & 0x180L) != 0) {

            this.contentView.setPageChangeCallback(pageChangeCallback);
        }
        if ((dirtyFlags & 0x104L) != 0) {

            this.setupWifiBinding.setAdapter(apListAdapter);
        }
        if ((dirtyFlags & 0x110L) != 0) {

            this.setupWifiBinding.setAddressList(presenter);
        }
        if ((dirtyFlags & 0x108L) != 0) {

            this.setupWifiBinding.setApViewModel(apviewmodel);
        }
        // executeBindingsOn runs each child's pending bindings now, so the values just set show in
        // this same pass instead of waiting for a later one.
        executeBindingsOn(permissionTipBinding);
        executeBindingsOn(permissionSettingBinding);
        executeBindingsOn(newProductBinding);
        executeBindingsOn(authBinding);
        executeBindingsOn(setupWifiBinding);
        executeBindingsOn(contentView);
        executeBindingsOn(selfTuningBinding);
        executeBindingsOn(googleCastBinding);
    }
    // callback impls
    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        // dialog
        WiFiOOBEDialog dialog = this.dialog;

        // dialog != null
        boolean dialogJavaLangObjectNull = false;



        // A tap on the button before setDialog is called is ignored.
        dialogJavaLangObjectNull = (dialog) != (null);
        if (dialogJavaLangObjectNull) {





            dialog.onActionConfirm();
        }
    }
}
