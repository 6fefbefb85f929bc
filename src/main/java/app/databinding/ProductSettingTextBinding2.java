/*
 * Setters and the LiveData callback OR bits into mDirtyFlags under the object lock and request a
 * rebind. executeBindings takes and clears those bits in one step and recomputes only the values
 * whose mask matches. It also re-registers the observer on whichever device-name LiveData the
 * current activity returns. Taps read the bound item and activity at click time rather than at
 * binding time.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;
import app.ids.ResourceIds;

/**
 * Text setting row showing the device name taken from the activity; a tap on the row goes to the
 * activity's onItemClick. The dirty bits are 0x1 for the device-name LiveData, 0x2 for viewModel,
 * 0x4 for activity and 0x8 for a full rebind.
 */
public class ProductSettingTextBinding2 extends ProductSettingTextBinding implements ClickHandler.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final android.widget.LinearLayout container;
    private final View.OnClickListener clickListener;

    static {
        sIncludes = null;
        // secondText is found by its view id and stored at slot 2. Slots 0 and 1 come from the
        // layout's binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.secondText, 2);
    }

    /**
     * Slot 2 goes to super first and slot 1 second. The 1 is the count of observed local fields.
     */
    private ProductSettingTextBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        super(bindingComponent, root, 1
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[1]
                );
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);

        this.secondText.setTag(null);
        setRootTag(root);
        this.clickListener = new ClickHandler(this, 1);
        // Called after the listener is created, so the full-rebind pass can attach it.
        invalidateAll();
    }

    public ProductSettingTextBinding2(@Nullable DataBindingComponent __bindingComponent, @NonNull View __rootView) {
        this(__bindingComponent, __rootView, ViewDataBinding.mapBindings(__bindingComponent, __rootView, 3, sIncludes, sViewsWithIds));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // Slot 0 is the only observed field, so any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeTitleLiveData((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTitleLiveData(androidx.lifecycle.LiveData<java.lang.String> TitleLiveData, int fieldId) {
        // A name emission sets 0x1, which passes mask 0xd but not 0xa, so only the text is reset.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment drops the all-ones start value. Because 0x8 passes masks 0xa, 0xd and
                // 0x8, the first pass sets the background, the listener and the text.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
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
    public void setActivity(@Nullable com.quavorio.product.setting.activity.BaseProductSettingsActivity Activity) {
        // Bit 0x4 is in mask 0xd only. A new activity therefore re-reads and re-observes its
        // LiveData and resets the text, but keeps the background.
        this.mActivity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.quavorio.product.setting.ProductSettingItem ViewModel) {
        // Bit 0x2 is in mask 0xa only, so a new item changes just the background. Taps read
        // mViewModel directly, so they pick up the new item without a rebind.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View view) {
        // With no activity the tap is dropped, while a null item is still passed to onItemClick.
        com.quavorio.product.setting.ProductSettingItem viewModel = mViewModel;
        com.quavorio.product.setting.activity.BaseProductSettingsActivity activity = mActivity;
        if (activity != null) {
            activity.onItemClick(viewModel);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel
        com.quavorio.product.setting.ProductSettingItem viewModel = mViewModel;
        // activity.deviceNameLiveData
        androidx.lifecycle.LiveData<java.lang.String> activityDeviceNameLiveData = null;
        // viewModel?.backgroundResId
        java.lang.Integer viewModelBackgroundResId = null;
        // activity.deviceNameLiveData.value
        java.lang.String activityDeviceNameLiveDataValue = null;
        // activity
        com.quavorio.product.setting.activity.BaseProductSettingsActivity activity = mActivity;

        // Mask 0xa is the item bit 0x2 plus the full-rebind bit 0x8.
        if ((dirtyFlags & 0xaL) != 0) {
                // read viewModel?.backgroundResId
                viewModelBackgroundResId = ((viewModel) == (null) ? (null) : (viewModel.getBackgroundResId()));
        }
        // Mask 0xd is 0x1, 0x4 and 0x8. For example, a name emission sets 0x1: 0x1 & 0xa is 0, so
        // the background is kept, while 0x1 & 0xd is 1, so the text is re-read.
        if ((dirtyFlags & 0xdL) != 0) {

                // read activity != null ? activity.deviceNameLiveData : null
                activityDeviceNameLiveData = (((activity) != (null)) ? (activity.getDeviceNameLiveData()) : (null));

            // The observer follows the current activity's LiveData, and is dropped when there is
            // no activity.
            updateLiveDataRegistration(0, activityDeviceNameLiveData);

            if (activityDeviceNameLiveData != null) {
                    // read activity.deviceNameLiveData.value
                    activityDeviceNameLiveDataValue = activityDeviceNameLiveData.getValue();
            }
        }
        // batch finished
        if ((dirtyFlags & 0xaL) != 0) {
            // Receives null when no item is bound or the item has no background id.
            com.quavorio.BindingAdapters.setBackgroundRes(this.container, viewModelBackgroundResId);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // The whole row takes the tap, as the strength row does.
            this.container.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // Gets null when there is no activity, no LiveData or no value yet.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondText, activityDeviceNameLiveDataValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
