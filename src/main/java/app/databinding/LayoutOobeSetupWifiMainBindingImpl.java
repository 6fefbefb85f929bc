/*
 * Connects the Wi-Fi setup page's RecyclerView to the view model's access-point list. setAdapter
 * and setViewModel set a bit and request a rebind, and the observed LiveData sets bit 1 when the
 * list changes. executeBindings takes and clears the bits, registers the LiveData, installs the
 * adapter when needed and then pushes the current items. setDialog and setFlow only store their
 * values.
 */
package app.databinding;

import android.view.View;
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

/**
 * The binding of layout layout_oobe_setup_wifi_main: its list shows viewModel.apListData through
 * the adapter, one row per network (a row's tap is the flow's onApSelected). Dirty bits: 1 = AP
 * list, 2 = adapter, 4 = view model, 8 = full rebind.
 */
public class LayoutOobeSetupWifiMainBindingImpl extends LayoutOobeSetupWifiMainBinding {

    /**
     * -1 keeps the binding pending until its first pass.
     */
    private long mDirtyFlags = -1L;

    public LayoutOobeSetupWifiMainBindingImpl(DataBindingComponent bindingComponent, View root) {
        // No include table and no id table: the list is found by its tag, and 2 counts it and the
        // root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private LayoutOobeSetupWifiMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed slot, used for the view model's AP list LiveData.
        super(bindingComponent, root, 1, (RecyclerView) bindings[1]);
        ((android.widget.FrameLayout) bindings[0]).setTag(null);
        this.networkList.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setAdapter(APListAdapter adapter) {
        this.adapter = adapter;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        super.requestRebind();
    }

    @Override
    public void setDialog(WiFiOOBEDialog dialog) {
        // executeBindings here never reads the dialog, so storing it sets no bit and requests no
        // rebind.
        this.dialog = dialog;
    }

    @Override
    public void setFlow(WiFiOOBEFlowBase flow) {
        // Like the dialog, the flow is only stored, with no bit and no rebind.
        this.flow = flow;
    }

    @Override
    public void setViewModel(WiFiOOBEViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 4L;
        }
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 8 alone satisfies both masks, 0xf and 0xa, so a full rebind fetches the list,
            // installs the adapter and pushes the items.
            mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 holds the AP list LiveData; only a change to its whole value (field id 0) marks
        // the list dirty.
        if (localFieldId == 0 && fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        WiFiOOBEViewModel viewModel = this.viewModel;
        LiveData<List<APItem>> apList = null;
        List<APItem> items = null;
        // 0xf matches any bit, so every pass fetches and re-registers the list; an adapter-only
        // change (bit 2) still pushes the current items.
        if ((dirtyFlags & 0xfL) != 0) {
            if (viewModel != null) {
                apList = viewModel.getApListData();
            }
            // A null view model leaves apList null, which clears the slot 0 registration and
            // leaves items null.
            updateLiveDataRegistration(0, apList);
            if (apList != null) {
                items = apList.getValue();
            }
        }
        // the adapter is installed before the items of the same pass
        if ((dirtyFlags & 0xaL) != 0) {
            // 0xa is 2|8: only a new adapter or a full rebind installs it; a list change (1) or a
            // new view model (4) keeps the current adapter.
            BindingAdapters.setApListAdapter(this.networkList, adapter);
        }
        if ((dirtyFlags & 0xfL) != 0) {
            // items may be null when there is no view model or the LiveData holds no value, and it
            // is passed on as it is.
            BindingAdapters.setApListItems(this.networkList, items);
        }
    }
}
