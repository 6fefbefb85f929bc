/*
 * Binds a toggle settings row. A ProductSettingItem provides the row background, and a Boolean
 * LiveData from BaseProductSettingsActivity sets the toggleSwitch checked state. Dirty bits are 1
 * for a LiveData value change, 2 for a new item, 4 for a new activity and 8 for a full rebind, and
 * each view is refreshed only when a bit it depends on is set. A click on the toggle forwards the
 * current item to the activity's onItemClick rather than writing the checked state back to the
 * LiveData.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.ids.ResourceIds;

import com.quavorio.BindingAdapters;
import com.quavorio.product.setting.ProductSettingItem;
import com.quavorio.product.setting.activity.BaseProductSettingsActivity;


import app.callback.ClickHandler;

public class ToggleSettingBinding2 extends ProductToggleBinding implements ClickHandler.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final View.OnClickListener mCallback24;
    private final ConstraintLayout mboundView0;
    private long mDirtyFlags;

    static {
        // Found by id into slots 2 and 3; slot 0 is the root and slot 1 the toggle.
        sViewsWithIds.put(ResourceIds.settingTitle, 2);
        sViewsWithIds.put(ResourceIds.settingSubtitle, 3);
    }

    public ToggleSettingBinding2(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    private ToggleSettingBinding2(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // localFieldCount 1 reserves observer slot 0 for the top-panel-lock LiveData.
        super(dataBindingComponent, view, 1, (ToggleButton) objArr[1], (TextView) objArr[3], (TextView) objArr[2]);
        this.mDirtyFlags = -1;
        ConstraintLayout constraintLayout = (ConstraintLayout) objArr[0];
        this.mboundView0 = constraintLayout;
        constraintLayout.setTag((Object) null);
        this.toggleSwitch.setTag((Object) null);
        setRootTag(view);
        this.mCallback24 = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        // A value change of the registered LiveData marks bit 1, so the next pass refreshes the
        // checked state.
        return onChangePlayingImpl2((LiveData<Boolean>) object, fieldId);
    }

    @Override
    public void setActivity(BaseProductSettingsActivity baseProductSettingsActivity) {
        this.activity = baseProductSettingsActivity;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setSettingsItem(ProductSettingItem productSettingItem) {
        this.settingsItem = productSettingItem;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    /**
     * Reads both fields at click time, so a new item or activity needs no listener reattachment;
     * without an activity the click does nothing.
     */
    @Override
    public final void onClick(int i, View view) {
        ProductSettingItem productSettingItem = this.settingsItem;
        BaseProductSettingsActivity baseProductSettingsActivity = this.activity;
        if (baseProductSettingsActivity != null) {
            baseProductSettingsActivity.onItemClick(productSettingItem);
        }
    }

    private boolean onChangePlayingImpl2(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long j;
        Integer num;
        Boolean topPanelLock;
        LiveData<Boolean> topPanelLockLiveData;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ProductSettingItem productSettingItem = this.settingsItem;
        BaseProductSettingsActivity baseProductSettingsActivity = this.activity;
        // 10 is 8|2: only a full rebind or a new item touches the background.
        long j2 = j & 10;
        boolean checked = false;
        if (j2 == 0 || productSettingItem == null) {
            num = null;
        } else {
            num = productSettingItem.getBackgroundResId();
        }
        // 13 is 8|4|1. A LiveData change sets only bit 1, so 1&13 refreshes the toggle while 1&10
        // leaves the background alone. A new activity sets 4 and re-fetches its LiveData.
        long j3 = j & 13;
        if (j3 != 0) {
            if (baseProductSettingsActivity != null) {
                topPanelLockLiveData = baseProductSettingsActivity.getTopPanelLockLiveData();
            } else {
                topPanelLockLiveData = null;
            }
            // Re-registering on each such pass keeps slot 0 pointing at the current activity's
            // LiveData; a null argument unregisters it.
            updateLiveDataRegistration(0, topPanelLockLiveData);
            if (topPanelLockLiveData != null) {
                topPanelLock = topPanelLockLiveData.getValue();
            } else {
                topPanelLock = null;
            }
            // safeUnbox maps a null value, from a missing activity or an unset LiveData, to false,
            // so the toggle shows unchecked.
            checked = ViewDataBinding.safeUnbox(topPanelLock);
        }
        if (j2 != 0) {
            BindingAdapters.setBackgroundRes(this.mboundView0, num);
        }
        if (j3 != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.toggleSwitch, checked);
        }
        // Only a full rebind attaches the listener, and the constructor triggers one through
        // invalidateAll.
        if ((j & 8) != 0) {
            this.toggleSwitch.setOnClickListener(this.mCallback24);
        }
    }
}
