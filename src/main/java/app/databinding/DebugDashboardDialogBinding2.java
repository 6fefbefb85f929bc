/*
 * Binds a debug dashboard dialog layout to a dialog object and to a view model that exposes twelve
 * LiveData values, and nests four included dashboard bindings. Changes are tracked as bits in
 * mDirtyFlags. The setters and the LiveData change handlers OR in a bit and request a rebind.
 * executeBindings later takes and clears the bits, re-reads just the affected LiveData, rewrites
 * the matching views and passes the dialog and view model down to the nested dashboards. The
 * product line value picks which nested dashboard is visible, and six ClickHandler callbacks feed
 * onClickInternal, which forwards each click to a method on the current dialog.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;


import app.callback.ClickHandler;
import app.ids.ResourceIds;
import app.ids.ResourceIds2;

import com.quavorio.BindingAdapters;
import com.quavorio.connect.EnumConnectionStatus;
import com.quavorio.debug.DashboardDialogViewModel;
import com.quavorio.debug.DebugDashboardDialog;
import com.quavorio.discover.info.EnumProductLine;

import java.util.Queue;

/**
 * Acts as the ClickHandler.Listener for its own six callbacks, so a click reaches onClickInternal
 * tagged with the id given when its ClickHandler was built.
 */
public class DebugDashboardDialogBinding2 extends DebugDashboardDialogBinding implements ClickHandler.Listener {

    /**
     * Describes the four layouts included under the root view (slot 0); mapBindings stores their
     * bindings in slots 18 to 21, in the same order as the layout names and resource ids listed in
     * the static block.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views found by resource id rather than by a binding tag; the static block gives them slots
     * 22 to 30, which the constructor passes to the base class.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final android.widget.LinearLayout boundView0;
    /**
     * Four nested dashboards; executeBindings compares the product line against four different
     * enum constants, so at most one of them is VISIBLE and the rest are GONE.
     */
    @NonNull
    private final app.databinding.DebugDashboardBinding2 calvoLinDashboard;
    @NonNull
    private final app.databinding.DebugDashboardBinding4 portableDashboard;
    @NonNull
    private final app.databinding.DebugDashboardBindingBase oneDashboard;
    @NonNull
    private final app.databinding.DebugDashboardDialogBinding4 partyLightDashboard;
    /**
     * Text views held in this class rather than the base class; the constructor takes them from
     * slots 13 to 17, and executeBindings sets their text from view model LiveData.
     */
    @NonNull
    private final android.widget.TextView sourceValue;
    @NonNull
    private final android.widget.TextView modeValue;
    @NonNull
    private final android.widget.TextView volumeValue;
    @NonNull
    private final android.widget.TextView firmwareValue;
    @NonNull
    private final android.widget.TextView ipValue;
    /**
     * Click listeners for action ids 1 to 6, built once in the constructor and attached to their
     * views when executeBindings sees the full-rebind bit 0x4000.
     */
    private final View.OnClickListener mCallback4;
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback5;
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback6;
    private final View.OnClickListener mCallback3;

    static {
        // 31 is the size of the mapped binding array and must match the count given to mapBindings
        // in the public constructor.
        sIncludes = new ViewDataBinding.IncludedLayouts(31);
        sIncludes.setIncludes(0, new String[] {"layout_debug_calvolin_dashboard", "layout_debug_portable_dashboard",
                "layout_debug_one_dashboard", "layout_debug_partylight_dashboard"}, new int[] {18, 19, 20, 21},
                new int[] {ResourceIds2.layout_debug_calvolin_dashboard, ResourceIds2.layout_debug_portable_dashboard,
                        ResourceIds2.layout_debug_one_dashboard, ResourceIds2.layout_debug_partylight_dashboard});
        // Slot numbers here must agree with the casts in the private constructor; for example
        // dashboard_header lands in slot 22, which becomes the fifth view argument to the base
        // class.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.dashboard_header, 22);
        sViewsWithIds.put(ResourceIds.connection_row, 23);
        sViewsWithIds.put(ResourceIds.connection_layout, 24);
        sViewsWithIds.put(ResourceIds.info_row, 25);
        sViewsWithIds.put(ResourceIds.info_layout, 26);
        sViewsWithIds.put(ResourceIds.action_layout, 27);
        sViewsWithIds.put(ResourceIds.action_row, 28);
        sViewsWithIds.put(ResourceIds.footer_start_text, 29);
        sViewsWithIds.put(ResourceIds.footer_end_text, 30);
    }

    /**
     * Walks the inflated view tree once through mapBindings to fill a 31-slot array from binding
     * tags, the include table and the id table, then hands the array to the private constructor.
     */
    public DebugDashboardDialogBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    private DebugDashboardDialogBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 12 is the number of local observable slots, matching the localFieldId values 0 to 11
        // that onFieldChange and updateLiveDataRegistration use; each cast below must match the
        // view found at that slot of the layout.
        super(bindingComponent, root, 12
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[23]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[28]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[27]
            , (android.widget.LinearLayout) bindings[25]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[26]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            );
        // Clears the tag that each mapped view carried, so the layout's binding tags do not stay
        // on the views once the binding exists.
        this.deviceName.setTag(null);
        this.deviceId.setTag(null);
        this.boundView0 = (android.widget.LinearLayout) bindings[0];
        this.boundView0.setTag(null);
        this.calvoLinDashboard = (app.databinding.DebugDashboardBinding2) bindings[18];
        // Registers each included binding as a child of this one; executeBindings then pushes the
        // dialog and view model into it and runs its bindings.
        setContainedBinding(this.calvoLinDashboard);
        this.portableDashboard = (app.databinding.DebugDashboardBinding4) bindings[19];
        setContainedBinding(this.portableDashboard);
        this.oneDashboard = (app.databinding.DebugDashboardBindingBase) bindings[20];
        setContainedBinding(this.oneDashboard);
        this.partyLightDashboard = (app.databinding.DebugDashboardDialogBinding4) bindings[21];
        setContainedBinding(this.partyLightDashboard);
        this.sourceValue = (android.widget.TextView) bindings[13];
        this.sourceValue.setTag(null);
        this.modeValue = (android.widget.TextView) bindings[14];
        this.modeValue.setTag(null);
        this.volumeValue = (android.widget.TextView) bindings[15];
        this.volumeValue.setTag(null);
        this.firmwareValue = (android.widget.TextView) bindings[16];
        this.firmwareValue.setTag(null);
        this.ipValue = (android.widget.TextView) bindings[17];
        this.ipValue.setTag(null);
        this.deviceIpAddress.setTag(null);
        this.modelNumber.setTag(null);
        this.openSettings.setTag(null);
        this.serialNumber.setTag(null);
        this.signalStrength.setTag(null);
        this.statusBattery.setTag(null);
        this.statusTemperature.setTag(null);
        this.statusUptime.setTag(null);
        this.value.setTag(null);
        this.statusText.setTag(null);
        setRootTag(root);
        // The second argument is the id passed back to onClickInternal; for example the
        // ClickHandler built with 5 is attached to modelNumber and ends in requestSyncState.
        mCallback4 = new ClickHandler(this, 4);
        mCallback1 = new ClickHandler(this, 1);
        mCallback5 = new ClickHandler(this, 5);
        mCallback2 = new ClickHandler(this, 2);
        mCallback6 = new ClickHandler(this, 6);
        mCallback3 = new ClickHandler(this, 3);
        // Marks everything dirty and requests a rebind, so the first pass shows the current
        // dialog, view model and click listeners.
        invalidateAll();
    }

    /**
     * Forces a complete refresh of this binding and of the four nested ones.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs; every mask tested in executeBindings contains 0x4000,
                // so this single bit is enough to redo all reads, writes and listener setup.
                mDirtyFlags = 0x4000L;
        }
        // Nested bindings keep their own dirty flags, so they are invalidated separately; their
        // pending work runs in the executeBindingsOn calls at the end of executeBindings.
        calvoLinDashboard.invalidateAll();
        portableDashboard.invalidateAll();
        oneDashboard.invalidateAll();
        partyLightDashboard.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if this binding has dirty bits or if any nested dashboard does; the
     * lock covers only this binding's own flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (calvoLinDashboard.hasPendingBindings()) {
            return true;
        }
        if (portableDashboard.hasPendingBindings()) {
            return true;
        }
        if (oneDashboard.hasPendingBindings()) {
            return true;
        }
        if (partyLightDashboard.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Stores the dialog and sets bit 0x1000, so the next executeBindings passes it to the nested
     * dashboards, then notifies property listeners and schedules a rebind. onClickInternal reads
     * the field directly, so clicks use the new dialog at once.
     */
    @Override
    public void setDialog(@Nullable DebugDashboardDialog Dialog) {
        this.mDialog = Dialog;
        synchronized(this) {
            mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    /**
     * Stores the view model and sets bit 0x2000; every LiveData mask in executeBindings includes
     * 0x2000, so the next pass re-fetches all twelve LiveData from the new view model,
     * re-registers their observers and passes it to the nested dashboards.
     */
    @Override
    public void setViewModel(@Nullable DashboardDialogViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2000L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    /**
     * Dispatches a change from observed slot localFieldId to the handler for that LiveData;
     * returning true makes the base class schedule a rebind, and an unknown slot returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelStatus((androidx.lifecycle.LiveData<com.quavorio.connect.EnumConnectionStatus>) object, fieldId);
            case 1 :
                return onChangeViewModelSource((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelQueue((androidx.lifecycle.LiveData<java.util.Queue<java.lang.String>>) object, fieldId);
            case 3 :
                return onChangeViewModelMode((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelConnection((androidx.lifecycle.LiveData<com.quavorio.connect.EnumConnectionStatus>) object, fieldId);
            case 5 :
                return onChangeViewModelVolume((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeViewModelSubtitle((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeViewModelProductLine((androidx.lifecycle.LiveData<com.quavorio.discover.info.EnumProductLine>) object, fieldId);
            case 8 :
                return onChangeViewModelFirmware((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeViewModelIp((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 10 :
                return onChangeViewModelRegion((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 11 :
                return onChangeViewModelTitle((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler accepts only fieldId 0, the id used when an observed LiveData delivers a new
     * value, and ORs in one bit: slot 0 sets 0x1, slot 1 sets 0x2, doubling up to slot 11 at
     * 0x800.
     */
    private boolean onChangeViewModelStatus(androidx.lifecycle.LiveData<com.quavorio.connect.EnumConnectionStatus> ViewModelStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSource(androidx.lifecycle.LiveData<java.lang.String> ViewModelSource, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelQueue(androidx.lifecycle.LiveData<java.util.Queue<java.lang.String>> ViewModelQueue, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMode(androidx.lifecycle.LiveData<java.lang.String> ViewModelMode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelConnection(androidx.lifecycle.LiveData<com.quavorio.connect.EnumConnectionStatus> ViewModelConnection, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelVolume(androidx.lifecycle.LiveData<java.lang.String> ViewModelVolume, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSubtitle(androidx.lifecycle.LiveData<java.lang.String> ViewModelSubtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelProductLine(androidx.lifecycle.LiveData<com.quavorio.discover.info.EnumProductLine> ViewModelProductLine, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFirmware(androidx.lifecycle.LiveData<java.lang.String> ViewModelFirmware, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIp(androidx.lifecycle.LiveData<java.lang.String> ViewModelIp, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRegion(androidx.lifecycle.LiveData<java.lang.String> ViewModelRegion, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTitle(androidx.lifecycle.LiveData<java.lang.String> ViewModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    /**
     * LiveData registrations observe through the lifecycle owner, so the same owner is handed to
     * each nested dashboard as well as to this binding.
     */
    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        calvoLinDashboard.setLifecycleOwner(lifecycleOwner);
        portableDashboard.setLifecycleOwner(lifecycleOwner);
        oneDashboard.setLifecycleOwner(lifecycleOwner);
        partyLightDashboard.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Applies pending changes in one pass: take the dirty bits, read the needed LiveData values,
     * write the views, update the nested dashboards, then run the nested dashboards' own bindings.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Taking and clearing the bits under the lock means a change that arrives while views
            // are being written sets fresh bits and is handled by a later pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Local copies, so the whole pass uses one dialog and one view model even if a setter runs
        // meanwhile.
        DebugDashboardDialog dialog = this.mDialog;
        DashboardDialogViewModel viewModel = this.mViewModel;
        EnumConnectionStatus viewModelStatusGetValue;
        String viewModelSubtitleGetValue;
        int portableVisibility;
        int partyLightVisibility;
        String viewModelTitleGetValue;
        EnumConnectionStatus viewModelConnectionGetValue;
        Queue<String> viewModelQueueGetValue;
        String viewModelSourceGetValue;
        String viewModelModeGetValue;
        int calvoLinVisibility;
        int oneVisibility;
        String viewModelIpGetValue;
        String viewModelVolumeGetValue;
        String viewModelRegionGetValue;
        String viewModelFirmwareGetValue;

        // 0x6fff covers the twelve LiveData bits plus the view model and full-rebind bits; a pass
        // started only by setDialog (0x1000) skips every LiveData read.
        if ((dirtyFlags & 0x6fffL) != 0) {
            if ((dirtyFlags & 0x6001L) != 0) {
                // A null view model yields a null LiveData; registering null drops the old
                // observer for that slot, and the value read becomes null.
                LiveData<EnumConnectionStatus> viewModelStatus = (viewModel != null) ? viewModel.getConnectionStatus() : null;
                // Ties slot 0 to this LiveData, so later emissions reach onFieldChange as
                // localFieldId 0; the slot number must match the case in onFieldChange and the bit
                // that case sets.
                updateLiveDataRegistration(0, viewModelStatus);
                viewModelStatusGetValue = (viewModelStatus != null) ? viewModelStatus.getValue() : null;
            } else {
                viewModelStatusGetValue = null;
            }
            if ((dirtyFlags & 0x6002L) != 0) {
                LiveData<String> viewModelSource = (viewModel != null) ? viewModel.getSongName() : null;
                updateLiveDataRegistration(1, viewModelSource);
                viewModelSourceGetValue = (viewModelSource != null) ? viewModelSource.getValue() : null;
            } else {
                viewModelSourceGetValue = null;
            }
            if ((dirtyFlags & 0x6004L) != 0) {
                LiveData<Queue<String>> viewModelQueue = (viewModel != null) ? viewModel.getLogQueue() : null;
                updateLiveDataRegistration(2, viewModelQueue);
                viewModelQueueGetValue = (viewModelQueue != null) ? viewModelQueue.getValue() : null;
            } else {
                viewModelQueueGetValue = null;
            }
            if ((dirtyFlags & 0x6008L) != 0) {
                LiveData<String> viewModelMode = (viewModel != null) ? viewModel.getPlayLabel() : null;
                updateLiveDataRegistration(3, viewModelMode);
                viewModelModeGetValue = (viewModelMode != null) ? viewModelMode.getValue() : null;
            } else {
                viewModelModeGetValue = null;
            }
            if ((dirtyFlags & 0x6010L) != 0) {
                LiveData<EnumConnectionStatus> viewModelConnection = (viewModel != null) ? viewModel.getSessionConnectionStatus() : null;
                updateLiveDataRegistration(4, viewModelConnection);
                viewModelConnectionGetValue = (viewModelConnection != null) ? viewModelConnection.getValue() : null;
            } else {
                viewModelConnectionGetValue = null;
            }
            if ((dirtyFlags & 0x6020L) != 0) {
                LiveData<String> viewModelVolume = (viewModel != null) ? viewModel.getMuteLabel() : null;
                updateLiveDataRegistration(5, viewModelVolume);
                viewModelVolumeGetValue = (viewModelVolume != null) ? viewModelVolume.getValue() : null;
            } else {
                viewModelVolumeGetValue = null;
            }
            if ((dirtyFlags & 0x6040L) != 0) {
                LiveData<String> viewModelSubtitle = (viewModel != null) ? viewModel.getArtistName() : null;
                updateLiveDataRegistration(6, viewModelSubtitle);
                viewModelSubtitleGetValue = (viewModelSubtitle != null) ? viewModelSubtitle.getValue() : null;
            } else {
                viewModelSubtitleGetValue = null;
            }
            // The product line bits decide the visibility of the four nested dashboards.
            long productLineFlags = dirtyFlags & 0x6080L;
            if (productLineFlags != 0) {
                LiveData<EnumProductLine> viewModelProductLine = (viewModel != null) ? viewModel.getProductLine() : null;
                updateLiveDataRegistration(7, viewModelProductLine);
                EnumProductLine viewModelProductLineGetValue = (viewModelProductLine != null) ? viewModelProductLine.getValue() : null;
                // Identity comparisons against single enum constants: a null value, or a constant
                // other than these four, leaves all four flags false and hides every dashboard.
                // For example, PORTABLE makes the portable dashboard VISIBLE and the other three
                // GONE.
                boolean isOne = EnumProductLine.ONE == viewModelProductLineGetValue;
                boolean isPortable = EnumProductLine.PORTABLE == viewModelProductLineGetValue;
                boolean isCalvoLin = EnumProductLine.PARTY_BOX == viewModelProductLineGetValue;
                boolean isPartyLight = EnumProductLine.PARTY_LIGHT == viewModelProductLineGetValue;
                if (productLineFlags != 0) {
                    dirtyFlags |= isOne ? 0x400000L : 0x200000L;
                }
                if ((dirtyFlags & 0x6080L) != 0) {
                    dirtyFlags |= isPortable ? 0x100000L : 0x80000L;
                }
                if ((dirtyFlags & 0x6080L) != 0) {
                    dirtyFlags |= isCalvoLin ? 0x40000L : 0x20000L;
                }
                calvoLinVisibility = isCalvoLin ? View.VISIBLE : View.GONE;
                portableVisibility = isPortable ? View.VISIBLE : View.GONE;
                partyLightVisibility = isPartyLight ? View.VISIBLE : View.GONE;
                oneVisibility = isOne ? View.VISIBLE : View.GONE;
                if ((dirtyFlags & 0x6080L) != 0) {
                    dirtyFlags |= isPartyLight ? 0x10000L : 0x8000L;
                }
            } else {
                // Zero equals View.VISIBLE, but these values are not applied, because the
                // visibility writes below need the same 0x6080 bits that lead into the branch
                // above.
                partyLightVisibility = 0;
                calvoLinVisibility = 0;
                portableVisibility = 0;
                oneVisibility = 0;
            }
            if ((dirtyFlags & 0x6100L) != 0) {
                LiveData<String> viewModelFirmware = (viewModel != null) ? viewModel.getOtaStatus() : null;
                updateLiveDataRegistration(8, viewModelFirmware);
                viewModelFirmwareGetValue = (viewModelFirmware != null) ? viewModelFirmware.getValue() : null;
            } else {
                viewModelFirmwareGetValue = null;
            }
            // Slot 9 reads the view model's volume label, which is later written into sourceValue.
            if ((dirtyFlags & 0x6200L) != 0) {
                LiveData<String> viewModelIp = (viewModel != null) ? viewModel.getVolumeLabel() : null;
                updateLiveDataRegistration(9, viewModelIp);
                viewModelIpGetValue = (viewModelIp != null) ? viewModelIp.getValue() : null;
            } else {
                viewModelIpGetValue = null;
            }
            if ((dirtyFlags & 0x6400L) != 0) {
                LiveData<String> viewModelRegion = (viewModel != null) ? viewModel.getDeviceInfo() : null;
                updateLiveDataRegistration(10, viewModelRegion);
                viewModelRegionGetValue = (viewModelRegion != null) ? viewModelRegion.getValue() : null;
            } else {
                viewModelRegionGetValue = null;
            }
            if ((dirtyFlags & 0x6800L) != 0) {
                LiveData<String> viewModelTitle = (viewModel != null) ? viewModel.getDebugMessage() : null;
                updateLiveDataRegistration(11, viewModelTitle);
                viewModelTitleGetValue = (viewModelTitle != null) ? viewModelTitle.getValue() : null;
            } else {
                viewModelTitleGetValue = null;
            }
        } else {
            // No LiveData-driven value is dirty, so placeholders are set; every view write below
            // that uses them is guarded by a mask that also misses these bits.
            viewModelConnectionGetValue = null;
            viewModelFirmwareGetValue = null;
            calvoLinVisibility = 0;
            oneVisibility = 0;
            viewModelStatusGetValue = null;
            viewModelIpGetValue = null;
            viewModelTitleGetValue = null;
            viewModelRegionGetValue = null;
            viewModelSubtitleGetValue = null;
            partyLightVisibility = 0;
            viewModelVolumeGetValue = null;
            portableVisibility = 0;
            viewModelModeGetValue = null;
            viewModelSourceGetValue = null;
            viewModelQueueGetValue = null;
        }
        // Worked case: a new value on slot 0 sets only 0x1, so this is the one view write that
        // runs, besides the nested dashboards' own bindings at the end.
        if ((dirtyFlags & 0x6001L) != 0) {
            BindingAdapters.setConnectionStatus(this.deviceName, viewModelStatusGetValue);
        }
        if ((dirtyFlags & 0x6040L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.deviceId, viewModelSubtitleGetValue);
        }
        // Applied as a group, so the four visibilities switch together in the same pass.
        if ((dirtyFlags & 0x6080L) != 0) {
            this.calvoLinDashboard.getRoot().setVisibility(calvoLinVisibility);
            this.portableDashboard.getRoot().setVisibility(portableVisibility);
            this.oneDashboard.getRoot().setVisibility(oneVisibility);
            this.partyLightDashboard.getRoot().setVisibility(partyLightVisibility);
        }
        // 0x5000 is the dialog bit plus the full-rebind bit, so the nested dashboards receive the
        // dialog after setDialog or invalidateAll.
        if ((dirtyFlags & 0x5000L) != 0) {
            this.calvoLinDashboard.setDialog(dialog);
            this.portableDashboard.setDialog(dialog);
            this.oneDashboard.setDialog(dialog);
            this.partyLightDashboard.setDialog(dialog);
        }
        // Passes the view model down after setViewModel or a full rebind; a LiveData change alone
        // does not push it again.
        if ((dirtyFlags & 0x6000L) != 0) {
            this.calvoLinDashboard.setViewModel(viewModel);
            this.portableDashboard.setViewModel(viewModel);
            this.oneDashboard.setViewModel(viewModel);
            this.partyLightDashboard.setViewModel(viewModel);
        }
        // Text targets follow the LiveData slots rather than the view names: sourceValue shows the
        // volume label, modeValue the debug message, volumeValue the device info, firmwareValue
        // the mute label and ipValue the play label.
        if ((dirtyFlags & 0x6200L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sourceValue, viewModelIpGetValue);
        }
        if ((dirtyFlags & 0x6800L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.modeValue, viewModelTitleGetValue);
        }
        if ((dirtyFlags & 0x6400L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.volumeValue, viewModelRegionGetValue);
        }
        if ((dirtyFlags & 0x6020L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firmwareValue, viewModelVolumeGetValue);
        }
        if ((dirtyFlags & 0x6008L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.ipValue, viewModelModeGetValue);
        }
        if ((dirtyFlags & 0x6010L) != 0) {
            BindingAdapters.setConnectionStatus(this.deviceIpAddress, viewModelConnectionGetValue);
        }
        // Listeners are attached only on a full rebind; the callback ids do not follow view order,
        // for example serialNumber uses id 1 and value uses id 6.
        if ((dirtyFlags & 0x4000L) != 0) {
            this.modelNumber.setOnClickListener(mCallback5);
            this.serialNumber.setOnClickListener(mCallback1);
            this.signalStrength.setOnClickListener(mCallback3);
            this.statusTemperature.setOnClickListener(mCallback2);
            this.statusUptime.setOnClickListener(mCallback4);
            this.value.setOnClickListener(mCallback6);
        }
        if ((dirtyFlags & 0x6100L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.openSettings, viewModelFirmwareGetValue);
        }
        if ((dirtyFlags & 0x6002L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusBattery, viewModelSourceGetValue);
        }
        // Hands the log queue, which may be null, to the shared adapter for statusText.
        if ((dirtyFlags & 0x6004L) != 0) {
            BindingAdapters.setJoinedText(this.statusText, viewModelQueueGetValue);
        }
        // Runs the nested dashboards' pending bindings after they received the dialog and view
        // model above, so they bind against the new values in this same pass.
        executeBindingsOn(calvoLinDashboard);
        executeBindingsOn(portableDashboard);
        executeBindingsOn(oneDashboard);
        executeBindingsOn(partyLightDashboard);
    }
    /**
     * Routes a click by the id its ClickHandler was built with to one action on the dialog current
     * at click time; a null dialog turns the click into a no-op, and an unknown id does nothing.
     */
    @Override
    public final void onClickInternal(int sourceId, View callbackArg_0) {
        switch(sourceId) {
            case 4: {
                DebugDashboardDialog dialog = this.mDialog;
                if (dialog != null) {
                    dialog.disconnectBluetooth();
                }
            }
            break;
            case 1: {
                DebugDashboardDialog dialog = this.mDialog;
                if (dialog != null) {
                    dialog.connectBle();
                }
            }
            break;
            case 5: {
                DebugDashboardDialog dialog = this.mDialog;
                if (dialog != null) {
                    dialog.requestSyncState();
                }
            }
            break;
            case 2: {
                DebugDashboardDialog dialog = this.mDialog;
                if (dialog != null) {
                    dialog.disconnectBle();
                }
            }
            break;
            case 6: {
                DebugDashboardDialog dialog = this.mDialog;
                if (dialog != null) {
                    dialog.openHybridControl();
                }
            }
            break;
            case 3: {
                DebugDashboardDialog dialog = this.mDialog;
                if (dialog != null) {
                    dialog.connectBluetooth();
                }
            }
            break;
        }
    }
    // bits 0x1..0x800 mark the view model's LiveData sources, 0x1000 the dialog, 0x2000 the view model, 0x4000 a full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
