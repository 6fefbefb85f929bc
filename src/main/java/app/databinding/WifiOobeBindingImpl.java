/*
 * Switches among thirteen included pages stacked in one FrameLayout, choosing which pages show
 * from the dialog's UI-state and busy LiveData. Setters store a variable, set its dirty bit and
 * request a rebind; three LiveData objects are observed as local fields 0 to 2, and their changes
 * set dirty bits 0 to 2 through onFieldChange. executeBindings takes and clears the bits, re-reads
 * only what the set bits need, toggles page visibility, and pushes the dialog, flow value, view
 * model and list objects into the child bindings. It then has each child execute its own bindings.
 * The dirty bits are shared state guarded by synchronizing on this.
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

import app.R;

import com.quavorio.BindingAdapters;
import com.quavorio.oobe.wifi.APListAdapter;
import com.quavorio.oobe.wifi.ApListAdapter;
import com.quavorio.oobe.wifi.WiFiOOBEDialog;
import com.quavorio.oobe.wifi.WiFiOOBEViewModel;
import com.quavorio.oobe.wifi.flow.SetupWifiUIState;
import com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase;
import com.galsaza.model.APViewModel;

public class WifiOobeBindingImpl extends WiFiOobeBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Declares that the view at index 0, the root, includes thirteen layouts tagged by name,
        // whose bindings land at indices 1 to 13 of the array mapBindings returns; 14 counts the
        // root plus those includes.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(0, 
            new String[] {"layout_oobe_wifi_guide", "layout_wifi_oobe_unpair", "layout_wifi_oobe_auth_product", "layout_oobe_setup_wifi_main", "layout_oobe_ap_list", "layout_oobe_other_network", "layout_oobe_security_list", "layout_oobe_set_network", "layout_oobe_set_network_success", "layout_oobe_set_network_error_pwd", "layout_oobe_set_network_error_common", "layout_oobe_set_network_confirm", "layout_oobe_different_ssid"},
            new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13},
            new int[] {R.layout.layout_oobe_wifi_guide,
                R.layout.layout_wifi_oobe_unpair,
                R.layout.layout_wifi_oobe_auth_product,
                R.layout.layout_oobe_setup_wifi_main,
                R.layout.layout_oobe_ap_list,
                R.layout.layout_oobe_other_network,
                R.layout.layout_oobe_security_list,
                R.layout.layout_oobe_set_network,
                R.layout.layout_oobe_set_network_success,
                R.layout.layout_oobe_set_network_error_pwd,
                R.layout.layout_oobe_set_network_error_common,
                R.layout.layout_oobe_set_network_confirm,
                R.layout.layout_oobe_different_ssid});
        // No plain view is looked up by id, so there is no id table.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final WiFiOOBEBinding4 layoutGuide;
    /**
     * Index 0 in the bindings array; the root of every included page sits inside it.
     */
    @NonNull
    private final FrameLayout rootFrame;
    @NonNull
    private final WifiOobeBinding2 layoutErrorPwd;
    @NonNull
    private final WiFiOobeDialogBinding2 layoutErrorCommon;
    @NonNull
    private final WiFiOOBEBinding2 layoutConfirm;
    @NonNull
    private final WifiOobeDialogBinding2 layoutDifferentSsid;
    @NonNull
    private final WiFiOobeDialogBinding layoutUnpair;
    @NonNull
    private final WiFiOOBEDialogBinding4 layoutAuthProduct;
    @NonNull
    private final LayoutOobeSetupWifiMainBinding layoutSetupMain;
    @NonNull
    private final WifiApListBinding layoutApList;
    @NonNull
    private final WiFiOOBEDialogBinding8 layoutOtherNetwork;
    @NonNull
    private final WiFiOOBEBinding6 layoutSecurityList;
    @NonNull
    private final WifiOobeDialogBinding4 layoutSetNetwork;
    @NonNull
    private final WiFiOOBEStatusBindingBase layoutSetNetworkSuccess;

    /**
     * mapBindings walks root and fills a 14-slot array laid out as sIncludes declares.
     */
    public WifiOobeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private WifiOobeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observed local fields: the flow, UI-state and busy LiveData
        // registered under ids 0, 1 and 2.
        super(bindingComponent, root, 3
            );
        // Each slot follows the sIncludes order, e.g. bindings[10] holds
        // layout_oobe_set_network_error_pwd and bindings[13] holds layout_oobe_different_ssid;
        // changing the include arrays without these indices breaks the casts.
        this.layoutGuide = (WiFiOOBEBinding4) bindings[1];
        // Marks the child as contained, so the child's own rebind requests are routed to this
        // binding instead of being scheduled separately.
        setContainedBinding(this.layoutGuide);
        this.rootFrame = (android.widget.FrameLayout) bindings[0];
        // Clears the tag the data-binding layout placed on the root, now that mapping is done.
        this.rootFrame.setTag(null);
        this.layoutErrorPwd = (WifiOobeBinding2) bindings[10];
        setContainedBinding(this.layoutErrorPwd);
        this.layoutErrorCommon = (WiFiOobeDialogBinding2) bindings[11];
        setContainedBinding(this.layoutErrorCommon);
        this.layoutConfirm = (WiFiOOBEBinding2) bindings[12];
        setContainedBinding(this.layoutConfirm);
        this.layoutDifferentSsid = (WifiOobeDialogBinding2) bindings[13];
        setContainedBinding(this.layoutDifferentSsid);
        this.layoutUnpair = (WiFiOobeDialogBinding) bindings[2];
        setContainedBinding(this.layoutUnpair);
        this.layoutAuthProduct = (WiFiOOBEDialogBinding4) bindings[3];
        setContainedBinding(this.layoutAuthProduct);
        this.layoutSetupMain = (LayoutOobeSetupWifiMainBinding) bindings[4];
        setContainedBinding(this.layoutSetupMain);
        this.layoutApList = (WifiApListBinding) bindings[5];
        setContainedBinding(this.layoutApList);
        this.layoutOtherNetwork = (WiFiOOBEDialogBinding8) bindings[6];
        setContainedBinding(this.layoutOtherNetwork);
        this.layoutSecurityList = (WiFiOOBEBinding6) bindings[7];
        setContainedBinding(this.layoutSecurityList);
        this.layoutSetNetwork = (WifiOobeDialogBinding4) bindings[8];
        setContainedBinding(this.layoutSetNetwork);
        this.layoutSetNetworkSuccess = (WiFiOOBEStatusBindingBase) bindings[9];
        setContainedBinding(this.layoutSetNetworkSuccess);
        // Stores this binding as the root view's tag so it can be fetched back from the view.
        setRootTag(root);
        // Marks everything dirty so the first executeBindings pass binds every page.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: bit 9 alone is enough because every mask tested in
                // executeBindings includes 0x200, so every block runs on the next pass.
                mDirtyFlags = 0x200L;
        }
        // Children are invalidated too, because this pass only hands them values and their own
        // bindings must also be redone.
        layoutGuide.invalidateAll();
        layoutUnpair.invalidateAll();
        layoutAuthProduct.invalidateAll();
        layoutSetupMain.invalidateAll();
        layoutApList.invalidateAll();
        layoutOtherNetwork.invalidateAll();
        layoutSecurityList.invalidateAll();
        layoutSetNetwork.invalidateAll();
        layoutSetNetworkSuccess.invalidateAll();
        layoutErrorPwd.invalidateAll();
        layoutErrorCommon.invalidateAll();
        layoutConfirm.invalidateAll();
        layoutDifferentSsid.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Own bits are checked under the lock first; only when none is set does the answer
            // depend on the thirteen children.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (layoutGuide.hasPendingBindings()) {
            return true;
        }
        if (layoutUnpair.hasPendingBindings()) {
            return true;
        }
        if (layoutAuthProduct.hasPendingBindings()) {
            return true;
        }
        if (layoutSetupMain.hasPendingBindings()) {
            return true;
        }
        if (layoutApList.hasPendingBindings()) {
            return true;
        }
        if (layoutOtherNetwork.hasPendingBindings()) {
            return true;
        }
        if (layoutSecurityList.hasPendingBindings()) {
            return true;
        }
        if (layoutSetNetwork.hasPendingBindings()) {
            return true;
        }
        if (layoutSetNetworkSuccess.hasPendingBindings()) {
            return true;
        }
        if (layoutErrorPwd.hasPendingBindings()) {
            return true;
        }
        if (layoutErrorCommon.hasPendingBindings()) {
            return true;
        }
        if (layoutConfirm.hasPendingBindings()) {
            return true;
        }
        if (layoutDifferentSsid.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setAdapter(@Nullable APListAdapter Adapter) {
        // Bit 3 (0x8) selects the executeBindings block with mask 0x208, which hands the adapter
        // to the main and AP-list pages; property listeners are notified before the rebind is
        // requested.
        this.adapter = Adapter;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setApViewModel(@Nullable APViewModel ApViewModel) {
        // Bit 4 (0x10) reaches only the security-list page, through mask 0x210.
        this.apViewModel = ApViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }
    @Override
    public void setAddressList(@Nullable ApListAdapter AddressList) {
        // Bit 5 (0x20) sends this object to the security-list page's setStepViewModel through mask
        // 0x220.
        this.addressList = AddressList;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }
    @Override
    public void setDialog(@Nullable WiFiOOBEDialog Dialog) {
        // Bit 6 (0x40) is in masks 0x246, 0x242, 0x244 and 0x240, so a new dialog has both of its
        // LiveData re-read and re-registered and is pushed into all thirteen pages.
        this.dialog = Dialog;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setFlowHandler(@Nullable WiFiOOBEFlowBase FlowHandler) {
        this.flowHandler = FlowHandler;
    }
    @Override
    public void setViewModel(@Nullable WiFiOOBEViewModel ViewModel) {
        // Bit 8 (0x100) is in masks 0x301 and 0x300: the flow LiveData is fetched again from the
        // new view model and re-registered, and the view model itself goes to every page.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // The owner is copied to all thirteen children so LiveData bound inside the pages follows
        // the same lifecycle as the three observed here.
        super.setLifecycleOwner(lifecycleOwner);
        layoutGuide.setLifecycleOwner(lifecycleOwner);
        layoutUnpair.setLifecycleOwner(lifecycleOwner);
        layoutAuthProduct.setLifecycleOwner(lifecycleOwner);
        layoutSetupMain.setLifecycleOwner(lifecycleOwner);
        layoutApList.setLifecycleOwner(lifecycleOwner);
        layoutOtherNetwork.setLifecycleOwner(lifecycleOwner);
        layoutSecurityList.setLifecycleOwner(lifecycleOwner);
        layoutSetNetwork.setLifecycleOwner(lifecycleOwner);
        layoutSetNetworkSuccess.setLifecycleOwner(lifecycleOwner);
        layoutErrorPwd.setLifecycleOwner(lifecycleOwner);
        layoutErrorCommon.setLifecycleOwner(lifecycleOwner);
        layoutConfirm.setLifecycleOwner(lifecycleOwner);
        layoutDifferentSsid.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index given to updateLiveDataRegistration in executeBindings; any
        // other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeFlowState((LiveData<WiFiOOBEFlowBase>) object, fieldId);
            case 1 :
                return onChangeUiState((MutableLiveData<SetupWifiUIState>) object, fieldId);
            case 2 :
                return onChangeDialogBusy((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFlowState(LiveData<WiFiOOBEFlowBase> FlowState, int fieldId) {
        // fieldId 0 is the whole-value change a LiveData reports; returning true tells the base
        // class to schedule a rebind, which then re-reads the flow value under bit 0.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUiState(MutableLiveData<SetupWifiUIState> UiState, int fieldId) {
        // Sets bit 1 (0x2), which reruns the page-visibility block.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDialogBusy(LiveData<Boolean> DialogBusy, int fieldId) {
        // Sets bit 2 (0x4), which re-reads the busy value and toggles the set-network page.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits under the lock means a change arriving while bindings run
        // sets fresh bits for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Variables are copied into locals so one pass works from a single set of values even if a
        // setter runs meanwhile.
        APListAdapter adapter = this.adapter;
        APViewModel apViewModel = this.apViewModel;
        ApListAdapter addressList = this.addressList;
        WiFiOOBEDialog dialog = this.dialog;
        WiFiOOBEViewModel viewModel = this.viewModel;
        MutableLiveData<SetupWifiUIState> dialogUiState = null;
        SetupWifiUIState dialogUiStateGetValue = null;
        LiveData<Boolean> dialogDialogBusy = null;
        Boolean dialogDialogBusyGetValue = null;
        boolean isErrorCommon = false;
        boolean isSecurityList = false;
        int authProductVisibility = 0;
        boolean isInsufficientAuth = false;
        LiveData<WiFiOOBEFlowBase> viewModelFlowLiveData = null;
        boolean isSetNetworkSuccess = false;
        WiFiOOBEFlowBase flowStateGetValue = null;
        boolean isErrorPwd = false;
        boolean isDifferentSsid = false;
        boolean isMain = false;
        boolean isOtherNetwork = false;
        boolean isGuide = false;
        boolean isApList = false;
        boolean isSuccessConfirm = false;

        // 0x246 joins bit 9 (invalidate), bit 6 (dialog), bit 2 (busy) and bit 1 (UI state); e.g.
        // a busy change alone (0x4) enters here, skips the 0x242 part and runs the 0x244 part.
        if ((dirtyFlags & 0x246L) != 0) {
            if ((dirtyFlags & 0x242L) != 0) {
                if (dialog != null) {
                    dialogUiState = dialog.getSetupWifiState();
                }
                // Registering under id 1 observes the current LiveData and drops any earlier one;
                // with no dialog it registers null, so nothing is observed.
                updateLiveDataRegistration(1, dialogUiState);

                // Without a dialog or a value the state stays null, every comparison below is
                // false, and every page in the visibility block is hidden.
                if (dialogUiState != null) {
                    dialogUiStateGetValue = dialogUiState.getValue();
                }

                // Enum constants are compared by identity, so at most one of these flags is true
                // for a given state.
                isErrorCommon = (SetupWifiUIState.SET_NETWORK_ERROR_COMMON == dialogUiStateGetValue);
                isSecurityList = (SetupWifiUIState.SECURITY_LIST == dialogUiStateGetValue);
                isInsufficientAuth = (SetupWifiUIState.INSUFFICIENT_AUTHENTICATION == dialogUiStateGetValue);
                isSetNetworkSuccess = (SetupWifiUIState.SET_NETWORK_SUCCESS == dialogUiStateGetValue);
                isErrorPwd = (SetupWifiUIState.SET_NETWORK_ERROR_PWD == dialogUiStateGetValue);
                isDifferentSsid = (SetupWifiUIState.DIFFERENT_SSID == dialogUiStateGetValue);
                isMain = (SetupWifiUIState.MAIN == dialogUiStateGetValue);
                isOtherNetwork = (SetupWifiUIState.OTHER_NETWORK == dialogUiStateGetValue);
                isGuide = (SetupWifiUIState.GUIDE == dialogUiStateGetValue);
                isApList = (SetupWifiUIState.AP_LIST == dialogUiStateGetValue);
                boolean isReady = (SetupWifiUIState.READY == dialogUiStateGetValue);
                isSuccessConfirm = (SetupWifiUIState.SET_NETWORK_SUCCESS_CONFIRM == dialogUiStateGetValue);

                // This page alone gets an int visibility set directly instead of a boolean passed
                // through BindingAdapters.
                authProductVisibility = isReady ? View.VISIBLE : View.GONE;

                if(isReady) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            // 0x244 covers invalidate, a new dialog or a busy change.
            if ((dirtyFlags & 0x244L) != 0) {
                if (dialog != null) {
                    dialogDialogBusy = dialog.getBusyState();
                }
                // Registered as local field 2, so a new busy value comes back through
                // onChangeDialogBusy.
                updateLiveDataRegistration(2, dialogDialogBusy);

                if (dialogDialogBusy != null) {
                    dialogDialogBusyGetValue = dialogDialogBusy.getValue();
                }
            }
        }
        // 0x301 covers invalidate, a new view model or a new flow value. A new view model (0x100)
        // refetches and re-registers the LiveData, while a flow emission (0x1) keeps the same
        // LiveData and only re-reads its value.
        if ((dirtyFlags & 0x301L) != 0) {
                if (viewModel != null) {
                    viewModelFlowLiveData = viewModel.getFlowLiveData();
                }
            updateLiveDataRegistration(0, viewModelFlowLiveData);

                if (viewModelFlowLiveData != null) {
                    flowStateGetValue = viewModelFlowLiveData.getValue();
                }
        }
        // Each page root is shown only when the state matches; e.g. AP_LIST sets isApList, so
        // layoutApList shows and the other eleven pages here are hidden. The set-network page is
        // not toggled in this block.
        if ((dirtyFlags & 0x242L) != 0) {
                BindingAdapters.setVisible(this.layoutGuide.getRoot(), isGuide);
                BindingAdapters.setVisible(this.layoutErrorPwd.getRoot(), isErrorPwd);
                BindingAdapters.setVisible(this.layoutErrorCommon.getRoot(), isErrorCommon);
                BindingAdapters.setVisible(this.layoutConfirm.getRoot(), isSuccessConfirm);
                BindingAdapters.setVisible(this.layoutDifferentSsid.getRoot(), isDifferentSsid);
                BindingAdapters.setVisible(this.layoutUnpair.getRoot(), isInsufficientAuth);
                this.layoutAuthProduct.getRoot().setVisibility(authProductVisibility);
                BindingAdapters.setVisible(this.layoutSetupMain.getRoot(), isMain);
                BindingAdapters.setVisible(this.layoutApList.getRoot(), isApList);
                BindingAdapters.setVisible(this.layoutOtherNetwork.getRoot(), isOtherNetwork);
                BindingAdapters.setVisible(this.layoutSecurityList.getRoot(), isSecurityList);
                BindingAdapters.setVisible(this.layoutSetNetworkSuccess.getRoot(), isSetNetworkSuccess);
        }
        // 0x240: a new dialog, or invalidate, is passed to all thirteen pages.
        if ((dirtyFlags & 0x240L) != 0) {
                this.layoutGuide.setDialog(dialog);
                this.layoutErrorPwd.setDialog(dialog);
                this.layoutErrorCommon.setDialog(dialog);
                this.layoutConfirm.setDialog(dialog);
                this.layoutDifferentSsid.setDialog(dialog);
                this.layoutUnpair.setDialog(dialog);
                this.layoutAuthProduct.setDialog(dialog);
                this.layoutSetupMain.setDialog(dialog);
                this.layoutApList.setDialog(dialog);
                this.layoutOtherNetwork.setDialog(dialog);
                this.layoutSecurityList.setDialog(dialog);
                this.layoutSetNetwork.setDialog(dialog);
                this.layoutSetNetworkSuccess.setDialog(dialog);
        }
        // All thirteen pages get the same flow value; the guide page takes it through
        // setFlowHandler and the set-network page through setFlowController.
        if ((dirtyFlags & 0x301L) != 0) {
                this.layoutGuide.setFlowHandler(flowStateGetValue);
                this.layoutErrorPwd.setFlow(flowStateGetValue);
                this.layoutErrorCommon.setFlow(flowStateGetValue);
                this.layoutConfirm.setFlow(flowStateGetValue);
                this.layoutDifferentSsid.setFlow(flowStateGetValue);
                this.layoutUnpair.setFlow(flowStateGetValue);
                this.layoutAuthProduct.setFlow(flowStateGetValue);
                this.layoutSetupMain.setFlow(flowStateGetValue);
                this.layoutApList.setFlow(flowStateGetValue);
                this.layoutOtherNetwork.setFlow(flowStateGetValue);
                this.layoutSecurityList.setFlow(flowStateGetValue);
                this.layoutSetNetwork.setFlowController(flowStateGetValue);
                this.layoutSetNetworkSuccess.setFlow(flowStateGetValue);
        }
        // 0x300: the view model itself, not its flow value, goes to every page.
        if ((dirtyFlags & 0x300L) != 0) {
                this.layoutGuide.setViewModel(viewModel);
                this.layoutErrorPwd.setViewModel(viewModel);
                this.layoutErrorCommon.setViewModel(viewModel);
                this.layoutConfirm.setViewModel(viewModel);
                this.layoutDifferentSsid.setViewModel(viewModel);
                this.layoutUnpair.setViewModel(viewModel);
                this.layoutAuthProduct.setViewModel(viewModel);
                this.layoutSetupMain.setViewModel(viewModel);
                this.layoutApList.setViewModel(viewModel);
                this.layoutOtherNetwork.setViewModel(viewModel);
                this.layoutSecurityList.setViewModel(viewModel);
                this.layoutSetNetwork.setViewModel(viewModel);
                this.layoutSetNetworkSuccess.setViewModel(viewModel);
        }
        // The adapter goes to the main page and the AP list, which list the same networks.
        // addressList and apViewModel go only to the security list.
        if ((dirtyFlags & 0x208L) != 0) {
                this.layoutSetupMain.setAdapter(adapter);
                this.layoutApList.setAdapter(adapter);
        }
        // 0x220 is the bit the addressList setter sets.
        if ((dirtyFlags & 0x220L) != 0) {
                this.layoutSecurityList.setStepViewModel(addressList);
        }
        // 0x210 is the bit the apViewModel setter sets.
        if ((dirtyFlags & 0x210L) != 0) {
                this.layoutSecurityList.setApViewModel(apViewModel);
        }
        // The set-network page follows the busy Boolean read above, which is null when there is no
        // dialog or no value yet.
        if ((dirtyFlags & 0x244L) != 0) {
                BindingAdapters.setVisible(this.layoutSetNetwork.getRoot(), dialogDialogBusyGetValue);
        }
        // Runs each child's pending bindings now, so the values handed down above are applied in
        // this same pass.
        executeBindingsOn(layoutGuide);
        executeBindingsOn(layoutUnpair);
        executeBindingsOn(layoutAuthProduct);
        executeBindingsOn(layoutSetupMain);
        executeBindingsOn(layoutApList);
        executeBindingsOn(layoutOtherNetwork);
        executeBindingsOn(layoutSecurityList);
        executeBindingsOn(layoutSetNetwork);
        executeBindingsOn(layoutSetNetworkSuccess);
        executeBindingsOn(layoutErrorPwd);
        executeBindingsOn(layoutErrorCommon);
        executeBindingsOn(layoutConfirm);
        executeBindingsOn(layoutDifferentSsid);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel flow live data
        flag 1 (0x2L): dialog UI state
        flag 2 (0x4L): dialog busy state
        flag 3 (0x8L): adapter
        flag 4 (0x10L): apViewModel
        flag 5 (0x20L): addressList
        flag 6 (0x40L): dialog
        flag 7 (0x80L): flowHandler
        flag 8 (0x100L): viewModel
        flag 9 (0x200L): invalidate all
        flag 10 (0x400L): UI state is not READY
        flag 11 (0x800L): UI state is READY
    flag mapping end*/
}
