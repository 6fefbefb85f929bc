/*
 * Binds a group firmware-upgrade dialog layout to an adapter, a dialog and a view model. Five
 * view-model LiveData are observed under local ids 0 to 4: progress, DFU statuses, devices, status
 * message and log queue. Each change sets dirty bit 1, 2, 4, 8 or 16. The setters set 32 for the
 * dialog, 64 for the adapter and 128 for the view model, and invalidateAll sets 256.
 * executeBindings re-reads a source only when its bit, 128 or 256 is set, then pushes values into
 * the recycler view, text views and progress bar. Three text views forward clicks to the dialog.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.ClickHandler;
import app.ids.ResourceIds;

import com.quavorio.BindingAdapters;
import com.quavorio.PartyLightGroupOtaDialog;
import com.quavorio.PartyLightGroupOtaDialogViewModel;
import com.quavorio.PartyLightOtaAdapter;
import com.quavorio.discover.bean.PartyLightDevice;
import com.quavorio.task.partylight.EnumPartyLightDfuStatus;

import java.util.List;
import java.util.Queue;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class PartyLightOtaDialogBinding extends PartyLightGroupOtaBinding implements ClickHandler.ClickListener {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    private static final SparseIntArray VIEWS_WITH_IDS;

    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        // These fill slots 9 to 12; slots 0 to 8 are tagged views cast in the constructor.
        VIEWS_WITH_IDS.put(ResourceIds.otaPanel, 9);
        VIEWS_WITH_IDS.put(ResourceIds.otaContainer, 10);
        VIEWS_WITH_IDS.put(ResourceIds.otaFirstLabel, 11);
        VIEWS_WITH_IDS.put(ResourceIds.otaSecondLabel, 12);
    }

    // views
    @NonNull
    private final LinearLayout rootView;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener clickListener2;
    @Nullable
    private final android.view.View.OnClickListener clickListener1;
    @Nullable
    private final android.view.View.OnClickListener clickListener3;
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with 256
     * (0x100).
     */
    private long dirtyFlags = -1L;

    public PartyLightOtaDialogBinding(DataBindingComponent bindingComponent, View root) {
        // 13 is the array size, for indexes 0 to 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, INCLUDES, VIEWS_WITH_IDS));
    }

    private PartyLightOtaDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 local fields, one per LiveData registered in executeBindings under ids 0 to 4.
        super(bindingComponent, root, 5, (LinearLayout) bindings[10], (ConstraintLayout) bindings[9], (RecyclerView) bindings[1], (TextView) bindings[11], (TextView) bindings[12], (TextView) bindings[8], (TextView) bindings[3], (TextView) bindings[2], (TextView) bindings[4], (TextView) bindings[7], (ProgressBar) bindings[5], (TextView) bindings[6]);
        // initialize components
        this.rootView = (LinearLayout) bindings[0];
        this.rootView.setTag(null);
        this.deviceList.setTag(null);
        this.statusText.setTag(null);
        this.percentText.setTag(null);
        this.countText.setTag(null);
        this.versionText.setTag(null);
        this.hintText.setTag(null);
        this.progressBar.setTag(null);
        this.footerText.setTag(null);
        // set root
        setRootTag(root);
        // listeners
        clickListener2 = new ClickHandler(this, 2);
        clickListener1 = new ClickHandler(this, 1);
        clickListener3 = new ClickHandler(this, 3);
        // Must follow the listener assignments, because the first bind attaches them.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 256;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId matches the registration ids in executeBindings. Only fieldId 0 marks a bit
        // in each handler below.
        switch (localFieldId) {
            case 0:
                return onChangeProgress((LiveData<Integer>) object, fieldId);
            case 1:
                return onChangeDfuStatusList((LiveData<List<EnumPartyLightDfuStatus>>) object, fieldId);
            case 2:
                return onChangeDeviceList((LiveData<List<PartyLightDevice>>) object, fieldId);
            case 3:
                return onChangeMessage((LiveData<String>) object, fieldId);
            case 4:
                return onChangeQueue((LiveData<Queue<String>>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeProgress(LiveData<Integer> LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Bit 1 updates both the progress bar and the percentage text.
                dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDfuStatusList(LiveData<List<EnumPartyLightDfuStatus>> LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Bit 2 resends the status list to deviceList.
                dirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDeviceList(LiveData<List<PartyLightDevice>> LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Bit 4 resends the device list to deviceList.
                dirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMessage(LiveData<String> LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Bit 8 re-sets countText.
                dirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeQueue(LiveData<Queue<String>> LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Bit 16 re-sets versionText from the log queue.
                dirtyFlags |= 16;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onClick(int sourceId, View callbackArg0) {
        PartyLightGroupOtaDialog dialog;
        switch (sourceId) {
            case 1: {
                // Reading the field at click time means a dialog set after binding is used without
                // a rebind. Clicks while it is null are dropped.
                dialog = this.dialog;
                if (dialog != null) {
                    dialog.retryUpgrade();
                }
                break;
            }
            case 2: {
                dialog = this.dialog;
                if (dialog != null) {
                    dialog.sendUpgradeRequest();
                }
                break;
            }
            case 3: {
                dialog = this.dialog;
                if (dialog != null) {
                    dialog.cancelUpgrade();
                }
                break;
            }
        }
    }

    @Override
    public void setAdapter(@Nullable PartyLightOtaAdapter adapter) {
        this.adapter = adapter;
        synchronized (this) {
            // Bit 64 is tested only through adapterFlags (0x140), so a new adapter re-runs
            // setGridAdapter and nothing else.
            dirtyFlags |= 64;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setDialog(@Nullable PartyLightGroupOtaDialog dialog) {
        this.dialog = dialog;
        synchronized (this) {
            // Bit 32 is not tested in executeBindings. The dialog only matters in onClick, which
            // reads it directly.
            dirtyFlags |= 32;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable PartyLightGroupOtaDialogViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 128 is in every LiveData mask, so a new view model (or null) re-fetches and
            // re-registers all five sources.
            dirtyFlags |= 128;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        PartyLightOtaAdapter adapter = this.adapter;
        PartyLightGroupOtaDialogViewModel viewModel = this.viewModel;
        // Example: after setAdapter alone, flags are 0x40, and 0x40 & 0x140 is nonzero, so only
        // setGridAdapter runs.
        long adapterFlags = dirtyFlags & 0x140L;
        // No else branch sets progress, hence the 0 default. It is only applied under 0x181, where
        // it was assigned.
        int progress = 0;
        List<EnumPartyLightDfuStatus> dfuStatuses;
        List<PartyLightDevice> devices;
        String message;
        Queue<String> messageQueue;
        // 0x19f is bits 1 to 16 plus 128 and 256. When only the dialog or adapter bit is set,
        // every value stays null and nothing guarded by these masks is applied.
        if ((dirtyFlags & 0x19fL) != 0) {
            if ((dirtyFlags & 0x181L) != 0) {
                LiveData<Integer> progressLiveData = viewModel != null ? viewModel.getProgress() : null;
                updateLiveDataRegistration(0, progressLiveData);
                // safeUnbox yields 0 for a null Integer, so with no view model the bar and text
                // show 0.
                progress = safeUnbox(progressLiveData != null ? progressLiveData.getValue() : null);
            }
            if ((dirtyFlags & 0x182L) != 0) {
                LiveData<List<EnumPartyLightDfuStatus>> dfuStatusListLiveData =
                        viewModel != null ? viewModel.getDfuStatuses() : null;
                updateLiveDataRegistration(1, dfuStatusListLiveData);
                dfuStatuses = dfuStatusListLiveData != null ? dfuStatusListLiveData.getValue() : null;
            } else {
                dfuStatuses = null;
            }
            if ((dirtyFlags & 0x184L) != 0) {
                LiveData<List<PartyLightDevice>> deviceListLiveData = viewModel != null ? viewModel.getDevices() : null;
                updateLiveDataRegistration(2, deviceListLiveData);
                devices = deviceListLiveData != null ? deviceListLiveData.getValue() : null;
            } else {
                devices = null;
            }
            if ((dirtyFlags & 0x188L) != 0) {
                LiveData<String> messageLiveData = viewModel != null ? viewModel.getStatus() : null;
                updateLiveDataRegistration(3, messageLiveData);
                message = messageLiveData != null ? messageLiveData.getValue() : null;
            } else {
                message = null;
            }
            if ((dirtyFlags & 0x190L) != 0) {
                LiveData<Queue<String>> messageQueueLiveData = viewModel != null ? viewModel.getLogs() : null;
                updateLiveDataRegistration(4, messageQueueLiveData);
                messageQueue = messageQueueLiveData != null ? messageQueueLiveData.getValue() : null;
            } else {
                messageQueue = null;
            }
        } else {
            devices = null;
            messageQueue = null;
            dfuStatuses = null;
            message = null;
        }
        if ((dirtyFlags & 0x184L) != 0) {
            // Devices, then statuses, then the adapter all go to the same deviceList. Each call
            // runs only under its own mask.
            BindingAdapters.setDeviceListItems(this.deviceList, devices);
        }
        if ((dirtyFlags & 0x182L) != 0) {
            BindingAdapters.setDfuStatusItems(this.deviceList, dfuStatuses);
        }
        if (adapterFlags != 0) {
            BindingAdapters.setGridAdapter(this.deviceList, adapter, 1);
        }
        if ((dirtyFlags & 0x100L) != 0) {
            // Only a full rebind attaches these; they do not depend on the dialog, which onClick
            // reads at click time.
            this.statusText.setOnClickListener(this.clickListener3);
            this.percentText.setOnClickListener(this.clickListener1);
            this.hintText.setOnClickListener(this.clickListener2);
        }
        if ((dirtyFlags & 0x188L) != 0) {
            // The view model's status string is shown in countText.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countText, message);
        }
        if ((dirtyFlags & 0x190L) != 0) {
            BindingAdapters.setJoinedText(this.versionText, messageQueue);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            // One progress value feeds both the bar and the percentage text, so they stay in step.
            this.progressBar.setProgress(progress);
            BindingAdapters.setPercentageText(this.footerText, progress);
        }
    }
}
