/*
 * Binds the Wi-Fi access point list. The view model's apListData LiveData supplies the items shown
 * in mRecycler, setAdapter supplies the adapter separately, and clicking mIcon calls
 * onDisconnected on the current flow. The list LiveData is observed as local field 0. List
 * changes, a new view model, a new adapter or a full refresh set bits in mDirtyFlags, which
 * executeBindings matches against per-step masks. The dialog is never read here and the flow only
 * at click time, so neither drives a view update.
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
import androidx.recyclerview.widget.RecyclerView;

import com.quavorio.BindingAdapters;
import com.quavorio.command.one.bean.APItem;
import com.quavorio.oobe.wifi.APListAdapter;
import com.quavorio.oobe.wifi.WiFiOOBEDialog;
import com.quavorio.oobe.wifi.WiFiOOBEViewModel;
import com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase;

import java.util.List;

import app.callback.ClickHandler;
import app.ids.ResourceIds;

public class WiFiOobeBinding4 extends WifiApListBinding implements ClickHandler.ClickListener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    /**
     * Bits: 1 list changed, 2 adapter replaced, 4 flow replaced, 16 view model replaced, 32 full
     * refresh; setDialog sets none.
     */
    private long mDirtyFlags = -1L;

    private final ConstraintLayout rootLayout;

    private final View.OnClickListener clickListener;

    static {
        sIncludes = null;
        // Slots 3 and 4 are captured by id only; slot 0 is the root, 1 the icon and 2 the
        // recycler.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.contentLayout, 3);
        sViewsWithIds.put(ResourceIds.emptyText, 4);
    }

    public WiFiOobeBinding4(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds));
    }

    private WiFiOobeBinding4(DataBindingComponent bindingComponent, View view, Object[] objs) {
        super(bindingComponent, view, 1
                , (ImageView) objs[1]
                , (ConstraintLayout) objs[3]
                , (RecyclerView) objs[2]
                , (TextView) objs[4]
        );
        this.mIcon.setTag(null);
        this.rootLayout = (ConstraintLayout) objs[0];
        this.rootLayout.setTag(null);
        this.mRecycler.setTag(null);
        setRootTag(view);
        // Built once and attached to mIcon only when bit 32 is set.
        this.clickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    /**
     * Accepts only fieldId 0, setting bit 1.
     */
    private boolean onApListChanged(LiveData<List<APItem>> status, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 32 is in every mask below, so a full refresh runs all steps.
            this.mDirtyFlags = 32L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onApListChanged((LiveData<List<APItem>>) object, fieldId);
        }
        return false;
    }

    @Override
    public void setAdapter(APListAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setDialog(WiFiOOBEDialog Dialog) {
        // Only stores the reference; no bit is set, no rebind follows, and executeBindings does
        // not read it.
        this.mDialog = Dialog;
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Reads the flow when clicked, and with none set the click does nothing. This is why
        // setFlow's bit 4 appears in no binding mask.
        com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase flow = this.mFlow;

        if (flow != null) {
            flow.onDisconnected();
        }
    }

    @Override
    public void setFlow(WiFiOOBEFlowBase Flow) {
        this.mFlow = Flow;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    public void setViewModel(WiFiOOBEViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 16L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Snapshots and clears the flags under the lock, so changes arriving mid-pass schedule
            // another pass.
            this.mDirtyFlags = 0;
        }
        com.quavorio.oobe.wifi.APListAdapter adapter = this.mAdapter;
        com.quavorio.oobe.wifi.WiFiOOBEViewModel viewModel = this.mViewModel;
        java.util.List<com.quavorio.command.one.bean.APItem> viewModelApListJavaLangObjectNull = null;
        LiveData<java.util.List<com.quavorio.command.one.bean.APItem>> viewModelApList = null;

        // 0x31 is bits 1, 16 and 32. Example: setAdapter alone leaves 2, and 2 & 0x31 = 0, so the
        // list is not re-read.
        if ((dirtyFlags & 0x31L) != 0) {

            if (viewModel != null) {
                // read viewModel.apListData
                viewModelApList = viewModel.getApListData();
            }
            // Observes the list LiveData under field 0 so later changes return through
            // onFieldChange; with no view model it stays null.
            updateLiveDataRegistration(0, viewModelApList);


            if (viewModelApList != null) {
                // read viewModel.apList.getValue()
                viewModelApListJavaLangObjectNull = viewModelApList.getValue();
            }
        }
        if ((dirtyFlags & 0x20L) != 0) {

            this.mIcon.setOnClickListener(this.clickListener);
        }
        // 0x22 is bits 2 and 32. This step runs before the items step, so on a full refresh the
        // adapter is installed before the items are passed to the recycler.
        if ((dirtyFlags & 0x22L) != 0) {

            BindingAdapters.setApListAdapter(this.mRecycler, adapter);
        }
        // Null items are passed on when the view model or its LiveData is missing.
        if ((dirtyFlags & 0x31L) != 0) {

            BindingAdapters.setApListItems(this.mRecycler, viewModelApListJavaLangObjectNull);
        }
    }
}
