/*
 * Binds a Wi-Fi access point row: signal icons, SSID texts, two layouts shown according to the
 * selected AP, and a row click that reports the AP to the flow. Dirty bits are 1 for the view
 * model's current-AP LiveData, 2 for the item, 4 for the flow state, 8 for the view model and 16
 * for a full rebind. executeBindings refreshes groups of views according to those bits. It
 * registers the current-AP LiveData as local field 0, so that later value changes come back
 * through onFieldChange and set bit 1.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import app.callback.ClickHandler;
import com.quavorio.BindingAdapters;
import com.quavorio.command.one.bean.APItem;
import com.quavorio.oobe.wifi.WiFiOOBEViewModel;
import com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase;

public class WifiApItemBinding extends WiFiOobeBinding3 implements ClickHandler.Listener {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final View.OnClickListener clickListener;
    private long dirtyFlags = -1L;

    public WifiApItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots, all found by tag because there are no includes and no id map.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private WifiApItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves field 0 for the current-AP LiveData registered in
        // executeBindings.
        super(bindingComponent, root, 1, 
                (ImageView) bindings[6], 
                (ImageView) bindings[3], 
                (ConstraintLayout) bindings[4], 
                (ConstraintLayout) bindings[1], 
                (TextView) bindings[5], 
                (TextView) bindings[2]);
        
        this.imageView1.setTag(null);
        this.imageView2.setTag(null);
        this.layoutFirst.setTag(null);
        this.layoutSecond.setTag(null);
        
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.rootLayout = constraintLayout;
        constraintLayout.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        
        this.clickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 16 is 0x10, the full-rebind bit that every mask in executeBindings includes.
            this.dirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        // Field 0 is only registered with the current-AP LiveData, which makes this cast match
        // what arrives.
        return onStateChanged((LiveData<APItem>) object, fieldId);
    }

    private boolean onStateChanged(LiveData<APItem> liveData, int fieldId) {
        // Only id 0, a change of the whole value, marks bit 1; other ids return false.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        return true;
    }

    @Override
    public void setItem(@Nullable APItem item) {
        this.item = item;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setFlowState(@Nullable WiFiOOBEFlowBase flowState) {
        this.flowState = flowState;
        synchronized (this) {
            // Bit 4 is not in any mask in executeBindings; the flow state is read only in onClick.
            this.dirtyFlags |= 4L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    public final void onClick(int sourceId, View callbackArg_0) {
        // Item and flow are read at click time; a null item is passed to the flow as is, and with
        // no flow the click does nothing.
        APItem item = this.item;
        WiFiOOBEFlowBase wiFiOOBEFlowBase = this.flowState;
        if (wiFiOOBEFlowBase != null) {
            wiFiOOBEFlowBase.onApSelected(item);
        }
    }

    @Override
    public void setViewModel(@Nullable WiFiOOBEViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 8L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        APItem item;
        LiveData<APItem> currentAPLiveData;
        APItem currentAPData;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        item = null;
        String ssidName = null;
        
        APItem selectedAP = this.item;
        WiFiOOBEViewModel viewModel = this.viewModel;
        
        // the current AP, the item, the view model or a full rebind
        if ((dirtyFlags & 0x1BL) == 0L) {
            currentAPData = null;
        } else {
            // 0x12 is the item bit or a full rebind; the SSID is read only then and stays null for
            // a null item. For example, setViewModel alone gives bits 8, which passes 0x1B but not
            // 0x12.
            if ((dirtyFlags & 0x12L) != 0L) {
                if (selectedAP != null) {
                    ssidName = selectedAP.getSsidName();
                }
            }
            
            if (viewModel != null) {
                currentAPLiveData = viewModel.getCurrentApItemData();
            } else {
                currentAPLiveData = null;
            }
            
            // Runs on every pass through this branch, so the registration at field 0 follows the
            // current view model's LiveData, and is dropped when that is null.
            updateLiveDataRegistration(0, currentAPLiveData);
            
            // The value is read now and may be null if the LiveData holds none yet.
            if (currentAPLiveData != null) {
                currentAPData = currentAPLiveData.getValue();
            } else {
                currentAPData = item;
            }
        }

        // Same mask as the SSID read, so icons and both texts change only when the item did or on
        // a full rebind.
        if ((dirtyFlags & 0x12L) != 0L) {
            BindingAdapters.setWifiSignalIcon(this.imageView1, selectedAP);
            BindingAdapters.setWifiSignalIconAlt(this.imageView2, selectedAP);
            TextViewBindingAdapter.setText(this.titleText, ssidName);
            TextViewBindingAdapter.setText(this.subtitleText, ssidName);
        }
        
        // Both layouts get the same current and selected APs and differ only in the final flag,
        // true for the first and false for the second.
        if ((dirtyFlags & 0x1BL) != 0L) {
            BindingAdapters.setSelectedApVisibility(this.layoutFirst, currentAPData, selectedAP, true);
            BindingAdapters.setSelectedApVisibility(this.layoutSecond, currentAPData, selectedAP, false);
        }
        
        // The row listener goes on the root and is attached only on a full rebind.
        if ((dirtyFlags & 0x10L) != 0L) {
            this.rootLayout.setOnClickListener(this.clickListener);
        }
    }

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
}
