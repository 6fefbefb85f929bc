/*
 * Binds a settings row that shows an on/off status. The row's background comes from a
 * ProductSettingItem. The subtitle's text and colour follow a Boolean LiveData taken from the
 * settings activity and observed in slot 0. Setters and LiveData changes set dirty bits and
 * request a rebind, and executeBindings() takes and clears the bits and updates only the affected
 * views. A click on the root goes through ClickHandler id 1 to onClick(), which hands the current
 * item to the activity.
 */
package app.databinding;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;
import resources.ColorIds;
import app.ids.ResourceIds;
import app.ids.StringIds;

import com.quavorio.BindingAdapters;
import com.quavorio.product.setting.ProductSettingItem;
import com.quavorio.product.setting.activity.BaseProductSettingsActivity;

public class SettingStatusBinding extends ProductSettingsBinding9 implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewsWithIds;

    static {
        includedLayouts = null;
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(ResourceIds.settingStartIcon, 2);
        viewsWithIds.put(ResourceIds.settingTitle, 3);
        viewsWithIds.put(ResourceIds.settingSubtitle, 4);
        viewsWithIds.put(ResourceIds.settingEndIcon, 5);
    }

    private final ConstraintLayout rootLayout;
    private final View.OnClickListener clickListener;
    /**
     * Dirty bits: 1 status LiveData, 2 view model, 4 activity, 8 full rebind that also wires the
     * click listener.
     */
    private long dirtyFlags;

    public SettingStatusBinding(DataBindingComponent bindingComponent, View view) {
        // Six slots: indexes 2 to 5 come from the ids in the static block, and 0 and 1 from the
        // layout's binding tags.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 6, includedLayouts, viewsWithIds));
    }

    private SettingStatusBinding(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        // Only one observable slot is declared, so onFieldChange() accepts index 0 alone.
        super(bindingComponent, view, 1, (ImageView) objArr[5], (ImageView) objArr[2], (TextView) objArr[4], (TextView) objArr[1], (TextView) objArr[3]);
        this.dirtyFlags = -1;
        ConstraintLayout constraintLayout = (ConstraintLayout) objArr[0];
        this.rootLayout = constraintLayout;
        constraintLayout.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(view);
        this.clickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    /**
     * Only fieldId 0 sets bit 1; other ids report no change.
     */
    private boolean onStatusChanged(androidx.lifecycle.LiveData<Boolean> liveData, int i) {
        if (i == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 is in both masks 10 and 13, so the next pass rebinds the background, the
            // status and the listener.
            this.dirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int index, Object observable, int fieldId) {
        if (index != 0) {
            return false;
        }
        return onStatusChanged((androidx.lifecycle.LiveData) observable, fieldId);
    }

    @Override
    public void setActivity(BaseProductSettingsActivity baseProductSettingsActivity) {
        this.activity = baseProductSettingsActivity;
        synchronized (this) {
            // Bit 4 is in mask 13 because the status LiveData comes from the activity. A new
            // activity therefore re-registers slot 0 and rereads the status.
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setViewModel(ProductSettingItem productSettingItem) {
        this.viewModel = productSettingItem;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    /**
     * The activity and item are read when the click happens. With no activity the click is
     * dropped, and a null item is passed on as is.
     */
    @Override
    public final void onClick(int i, View view) {
        ProductSettingItem productSettingItem = this.viewModel;
        BaseProductSettingsActivity baseProductSettingsActivity = this.activity;
        if (baseProductSettingsActivity != null) {
            baseProductSettingsActivity.onItemClick(productSettingItem);
        }
    }

    @Override
    protected void executeBindings() {
        String statusText;
        int statusColor;
        Resources resources;
        int statusTextId;
        boolean featureEnabled;
        Integer backgroundResId;
        long j;
        long j2;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ProductSettingItem productSettingItem = this.viewModel;
        BaseProductSettingsActivity baseProductSettingsActivity = this.activity;
        // Mask 10 is bits 8 and 2. When it matches but the item is null, null is handed to the
        // background adapter.
        if ((j & 10) == 0 || productSettingItem == null) {
            backgroundResId = null;
        } else {
            backgroundResId = productSettingItem.getBackgroundResId();
        }
        // Mask 13 is bits 8, 4 and 1. Example: the LiveData posts true and only bit 1 is set. Mask
        // 13 matches and mask 10 does not, so the subtitle text and colour change while the
        // background is left alone.
        if ((j & 13) != 0) {
            androidx.lifecycle.LiveData<Boolean> featureEnabledLiveData = baseProductSettingsActivity != null ? baseProductSettingsActivity.getFeatureEnabledLiveData() : null;
            updateLiveDataRegistration(0, featureEnabledLiveData);
            featureEnabled = ViewDataBinding.safeUnbox(featureEnabledLiveData != null ? featureEnabledLiveData.getValue() : null);
            if ((j & 13) != 0) {
                if (featureEnabled) {
                    j2 = 160;
                } else {
                    j2 = 80;
                }
                j |= j2;
            }
            // Colour and text both follow featureEnabled. A null LiveData or value counts as off
            // and gives statusOff for both.
            statusColor = ViewDataBinding.getColorFromResource(this.subtitleText, featureEnabled ? ColorIds.statusOn : ColorIds.statusOff);
            if (featureEnabled) {
                resources = this.subtitleText.getResources();
                statusTextId = StringIds.statusOn;
            } else {
                resources = this.subtitleText.getResources();
                statusTextId = StringIds.statusOff;
            }
            statusText = resources.getString(statusTextId);
        } else {
            statusText = null;
            statusColor = 0;
            featureEnabled = false;
        }
        if ((j & 8) != 0) {
            // The listener is set only on a full rebind because it never changes.
            this.rootLayout.setOnClickListener(this.clickListener);
        }
        if ((j & 10) != 0) {
            BindingAdapters.setBackgroundRes(this.rootLayout, backgroundResId);
        }
        if ((j & 13) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, statusText);
            this.subtitleText.setTextColor(statusColor);
        }
    }
}
