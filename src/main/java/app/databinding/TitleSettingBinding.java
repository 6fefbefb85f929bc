/*
 * Binds a settings row to a ProductSettingItem and a BaseProductSettingsActivity. The item
 * supplies the row background, and the activity supplies a String LiveData whose value is shown in
 * textHint. Dirty bits are 1 for a LiveData value change, 2 for a new item, 4 for a new activity
 * and 8 for a full rebind. executeBindings re-reads and re-registers the LiveData whenever the
 * activity or its value may have changed. The row's click listener, attached on the full pass,
 * forwards the current item to the activity's onItemClick.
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

import app.ids.ResourceIds;

import com.quavorio.BindingAdapters;
import com.quavorio.product.setting.ProductSettingItem;
import com.quavorio.product.setting.activity.BaseProductSettingsActivity;


import app.callback.ClickHandler;

public class TitleSettingBinding extends ProductSettingsBinding3 implements ClickHandler.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final View.OnClickListener mCallback22;
    private final ConstraintLayout mboundView0;
    private long mDirtyFlags;

    static {
        // These three views have no binding expressions and are found by id into slots 2 to 4;
        // slots 0 and 1 are the root and textHint.
        sViewsWithIds.put(ResourceIds.settingIcon, 2);
        sViewsWithIds.put(ResourceIds.settingTitle, 3);
        sViewsWithIds.put(ResourceIds.settingSubtitle, 4);
    }

    public TitleSettingBinding(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 5, sIncludes, sViewsWithIds));
    }

    private TitleSettingBinding(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // localFieldCount 1 reserves observer slot 0 for the hint LiveData.
        super(dataBindingComponent, view, 1, (ImageView) objArr[2], (TextView) objArr[4], (TextView) objArr[3], (TextView) objArr[1]);
        this.mDirtyFlags = -1;
        ConstraintLayout constraintLayout = (ConstraintLayout) objArr[0];
        this.mboundView0 = constraintLayout;
        constraintLayout.setTag((Object) null);
        this.textHint.setTag((Object) null);
        setRootTag(view);
        this.mCallback22 = new ClickHandler(this, 1);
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
        // Slot 0 is the only registered local field.
        if (localFieldId != 0) {
            return false;
        }
        return onChangePlayingImpl2((LiveData<String>) object, fieldId);
    }

    @Override
    public void setActivity(BaseProductSettingsActivity baseProductSettingsActivity) {
        this.mActivity = baseProductSettingsActivity;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setSettingsItem(ProductSettingItem productSettingItem) {
        this.mSettingsItem = productSettingItem;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public final void onClick(int i, View view) {
        ProductSettingItem productSettingItem = this.mSettingsItem;
        BaseProductSettingsActivity baseProductSettingsActivity = this.mActivity;
        // Clicks before setActivity do nothing; once an activity exists, a null item is still
        // forwarded.
        if (baseProductSettingsActivity != null) {
            baseProductSettingsActivity.onItemClick(productSettingItem);
        }
    }

    private boolean onChangePlayingImpl2(LiveData<String> liveData, int fieldId) {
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
        String hint;
        LiveData<String> hintLiveData;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ProductSettingItem productSettingItem = this.mSettingsItem;
        BaseProductSettingsActivity baseProductSettingsActivity = this.mActivity;
        String hintValue = null;
        // 10 is 8|2, so the background depends only on the item or a full rebind.
        long j2 = j & 10;
        if (j2 == 0 || productSettingItem == null) {
            num = null;
        } else {
            num = productSettingItem.getBackgroundResId();
        }
        // 13 is 8|4|1. setActivity alone leaves the flags at 4, so 4&13 is non-zero and the
        // LiveData is fetched from the new activity and re-registered, while 4&10 is zero and the
        // background is left alone. A LiveData update leaves 1, which refreshes only the hint.
        long j3 = j & 13;
        if (j3 != 0) {
            if (baseProductSettingsActivity != null) {
                hintLiveData = baseProductSettingsActivity.getAutoPowerOffV5TextLiveData();
            } else {
                hintLiveData = null;
            }
            // Registering null when there is no activity drops the previous observation, so an old
            // activity's LiveData no longer triggers rebinds.
            updateLiveDataRegistration(0, hintLiveData);
            if (hintLiveData != null) {
                // The hint stays null while the LiveData holds no value.
                hintValue = hintLiveData.getValue();
            }
            hint = hintValue;
        } else {
            hint = null;
        }
        // Bit 8 comes only from invalidateAll, so the click listener is attached once, on the
        // first pass.
        if ((j & 8) != 0) {
            this.mboundView0.setOnClickListener(this.mCallback22);
        }
        if (j2 != 0) {
            BindingAdapters.setBackgroundRes(this.mboundView0, num);
        }
        if (j3 != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textHint, hint);
        }
    }
}
