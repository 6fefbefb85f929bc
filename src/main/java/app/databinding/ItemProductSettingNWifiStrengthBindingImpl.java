/*
 * Binds a product-setting row whose value text follows the activity's Wi-Fi strength LiveData. The
 * row's background comes from the item, and a tap on the row hands the item to the activity's
 * onItemClick. Setters and onFieldChange only add dirty bits and request a rebind. executeBindings
 * takes and clears those bits under the lock, then redoes just the parts whose masks match.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;
import app.ids.ResourceIds;

import com.quavorio.BindingAdapters;
import com.quavorio.product.setting.ProductSettingItem;
import com.quavorio.product.setting.activity.BaseProductSettingsActivity;

/**
 * Binds the Wi-Fi strength row: its text shows the signal strength (RSSI) of the speaker's
 * network from the activity's LiveData. Dirty bits: 1 strength value, 2 view model, 4 activity,
 * 8 full rebind with listener wiring.
 */
public class ItemProductSettingNWifiStrengthBindingImpl extends ProductSettingsBinding9 implements ClickHandler.Listener {

    /**
     * The row includes no other layouts.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewsWithIds;

    static {
        // Slots 2 to 5 are views found by id; slot 0 is the root and slot 1 the tagged value text,
        // which gives the 6 passed to mapBindings.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(ResourceIds.settingStartIcon, 2);
        viewsWithIds.put(ResourceIds.settingTitle, 3);
        viewsWithIds.put(ResourceIds.settingSubtitle, 4);
        viewsWithIds.put(ResourceIds.settingEndIcon, 5);
    }

    private final ConstraintLayout rootLayout;
    private final View.OnClickListener clickListener;
    /**
     * -1 keeps the binding pending until its first pass.
     */
    private long dirtyFlags = -1;

    public ItemProductSettingNWifiStrengthBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 6, includedLayouts, viewsWithIds));
    }

    private ItemProductSettingNWifiStrengthBindingImpl(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        // One observed slot: slot 0, the strength LiveData. The tagged text (binding_1) holds the value.
        super(bindingComponent, view, 1, (ImageView) objArr[5], (ImageView) objArr[2], (TextView) objArr[3], (TextView) objArr[4], (TextView) objArr[1]);
        // Slot 0 is the row's root layout; it also receives the background and the click listener.
        this.rootLayout = (ConstraintLayout) objArr[0];
        this.rootLayout.setTag(null);
        this.valueText.setTag(null);
        setRootTag(view);
        // One listener with source id 1; onClick ignores the id because the row has no other
        // clickable source.
        this.clickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 8 alone reaches every step of executeBindings: 8 & 10 = 8, 8 & 8 = 8 and 8 & 13 = 8,
            // so a full rebind sets the background, the listener and the text.
            this.dirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int index, Object observable, int fieldId) {
        // Only slot 0, the strength LiveData, is observed, and only field id 0 counts as a change.
        if (index != 0 || fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Bit 1 falls within mask 13, so a new strength value re-reads the text without
            // touching the background or the listener.
            this.dirtyFlags |= 1;
        }
        return true;
    }

    @Override
    public void setActivity(BaseProductSettingsActivity baseProductSettingsActivity) {
        // The activity is stored before the bit is set, so the pass that follows reads the new
        // one.
        this.activity = baseProductSettingsActivity;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setViewModel(ProductSettingItem productSettingItem) {
        // Bit 2 is in mask 10 only: a new item repaints the background but leaves the LiveData and
        // the text alone.
        this.viewModel = productSettingItem;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public final void onClick(int i, View view) {
        if (this.activity != null) {
            // The item is passed as it is, so it may be null if no view model was set before the
            // tap.
            this.activity.onItemClick(this.viewModel);
        }
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            // Copying and clearing under the lock means bits set while this pass runs are kept for
            // the next pass.
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ProductSettingItem productSettingItem = this.viewModel;
        BaseProductSettingsActivity baseProductSettingsActivity = this.activity;
        if ((flags & 10) != 0) {
            // With no item, null is passed to the adapter.
            BindingAdapters.setBackgroundRes(this.rootLayout, productSettingItem != null ? productSettingItem.getBackgroundResId() : null);
        }
        if ((flags & 8) != 0) {
            // The whole row takes the tap, as the Wi-Fi row does.
            this.rootLayout.setOnClickListener(this.clickListener);
        }
        // 13 is 1|4|8, so a new activity re-registers its LiveData.
        if ((flags & 13) != 0) {
            // With no activity the LiveData is null, which clears the slot 0 registration and the
            // text below.
            androidx.lifecycle.LiveData<String> wifiStrengthLiveData = baseProductSettingsActivity != null ? baseProductSettingsActivity.getWifiStrengthLiveData() : null;
            // Registering slot 0 is what makes later value changes reach onFieldChange.
            updateLiveDataRegistration(0, wifiStrengthLiveData);
            // Shows the value held now; later values come in through onFieldChange and bit 1.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueText, wifiStrengthLiveData != null ? wifiStrengthLiveData.getValue() : null);
        }
    }
}
