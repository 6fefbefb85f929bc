/*
 * Binds a product settings row with a toggle whose checked state follows a Boolean LiveData from
 * the activity and whose background comes from the item. Two click listeners send taps to the
 * activity with the current item: the toggle calls onItemClick and the back icon calls
 * onTipsClick. Dirty bits from the setters and from the LiveData decide which views
 * executeBindings updates.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds;

public class ProductSwitchBinding extends ProductSettingsToggleBinding4 implements app.callback.ClickListener.ClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 3 and 4 are found by id. Slots 0 to 2 come from binding tags in the layout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.itemLabel, 3);
        sViewsWithIds.put(ResourceIds.itemDescription, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mRootLayout;
    // listeners
    private final android.view.View.OnClickListener mCallback1;
    private final android.view.View.OnClickListener mCallback2;
    // 0x1 deep sleep state, 0x2 viewModel, 0x4 activity, 0x8 invalidate all
    private long mDirtyFlags = -1L;

    public ProductSwitchBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ProductSwitchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 observed field: local id 0, the LiveData returned by getDeepSleepLiveData.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ToggleButton) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.backIcon.setTag(null);
        this.mRootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.toggle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new app.callback.ClickListener(this, 1);
        mCallback2 = new app.callback.ClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is in masks 0xa and 0xd, and it is the only bit that attaches the listeners.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSwitchEnabled((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSwitchEnabled(androidx.lifecycle.LiveData<java.lang.Boolean> SwitchEnabled, int fieldId) {
        // Only fieldId 0, a change of the LiveData value, counts. Returning true makes the library
        // request a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setActivity(@Nullable com.quavorio.product.setting.activity.BaseProductSettingsActivity Activity) {
        // Sets 0x4, which is part of mask 0xd only, so the LiveData is fetched again from the new
        // activity, re-registered, and the toggle is set again.
        this.activity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.quavorio.product.setting.ProductSettingItem ViewModel) {
        // Sets 0x2, which is part of mask 0xa only, so a new item updates just the background.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        switch(sourceId) {
            case 2: {
                com.quavorio.product.setting.ProductSettingItem viewModel = this.viewModel;
                com.quavorio.product.setting.activity.BaseProductSettingsActivity activity = this.activity;
                if (activity != null) {
                    activity.onItemClick(viewModel);
                }
                break;
            }
            case 1: {
                com.quavorio.product.setting.ProductSettingItem viewModel = this.viewModel;
                com.quavorio.product.setting.activity.BaseProductSettingsActivity activity = this.activity;
                if (activity != null) {
                    activity.onTipsClick(viewModel);
                }
                break;
            }
        }
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.quavorio.product.setting.ProductSettingItem viewModel = this.viewModel;
        com.quavorio.product.setting.activity.BaseProductSettingsActivity activity = this.activity;
        java.lang.Integer viewModelBackgroundResId = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> activityDeepSleepLiveData = null;
        boolean activityDeepSleepLiveDataIsSwitchEnabled = false;

        if ((dirtyFlags & 0xaL) != 0 && viewModel != null) {
            viewModelBackgroundResId = viewModel.getBackgroundResId();
        }
        // Mask 0xd covers invalidate-all, a new activity or a LiveData emission. Example: the
        // LiveData emits true and onChangeSwitchEnabled sets 0x1. 0x1 & 0xd is nonzero while 0x1 &
        // 0xa is zero, so only the toggle is set to checked. A null LiveData or a null value
        // unboxes to false.
        if ((dirtyFlags & 0xdL) != 0) {
            if (activity != null) {
                activityDeepSleepLiveData = activity.getDeepSleepLiveData();
            }
            updateLiveDataRegistration(0, activityDeepSleepLiveData);
            activityDeepSleepLiveDataIsSwitchEnabled = ViewDataBinding.safeUnbox(activityDeepSleepLiveData != null ? activityDeepSleepLiveData.getValue() : null);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            this.backIcon.setOnClickListener(mCallback1);
            this.toggle.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            com.quavorio.BindingAdapters.setBackgroundRes(this.mRootLayout, viewModelBackgroundResId);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // The library adapter calls setChecked only when the state differs, so a rebind with
            // an unchanged value leaves the toggle untouched.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.toggle, activityDeepSleepLiveDataIsSwitchEnabled);
        }
    }
}
