/*
 * Binds a toggle setting row. The row background follows the item's background resource, the
 * toggle's checked state follows a Boolean LiveData from the activity, and a tap on the toggle
 * passes the item to the activity's onItemClick. The LiveData is registered in local slot 0, so
 * each emission sets a dirty bit through onFieldChange, and the next executeBindings reapplies
 * only the checked state.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.callback.ClickHandler;
import app.ids.ResourceIds;

public class ToggleBinding extends ToggleSettingBinding implements ClickHandler.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The name text has no expression and fills slot 2 of the 3-slot array; slot 0 is the root
        // and slot 1 the toggle.
        sViewsWithIds.put(ResourceIds.settingNameText, 2);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener clickListener;

    /**
     * Bits: 0x1 LiveData value changed, 0x2 item set, 0x4 activity set, 0x8 full rebind.
     */
    private long mDirtyFlags = -1L;
    public ToggleBinding(@androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ToggleBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 observed local field, the smart-mode LiveData.
        super(bindingComponent, root, 1
            , (android.widget.ToggleButton) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.mToggleButton.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is in every mask executeBindings tests, so a full pass applies the
                // background, the listener and the checked state.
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
    public void setViewModel(@Nullable com.quavorio.product.setting.ProductSettingItem ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Only the background depends on the item, through mask 0xa.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setActivity(@Nullable com.quavorio.product.setting.activity.BaseProductSettingsActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            // A new activity falls in mask 0xd, so its LiveData is registered and its value
            // applied.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is registered; any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeLiveData((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLiveData(androidx.lifecycle.LiveData<java.lang.Boolean> LiveData, int fieldId) {
        switch (fieldId) {
            // fieldId 0 marks bit 0x1 and returns true to schedule a rebind; other ids are
            // ignored.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so emissions during the pass mark bits for the next
        // one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.Boolean> activityLiveData = null;
        java.lang.Boolean activityLiveDataGetValue = null;
        java.lang.Integer viewModelGetBackgroundResId = null;
        boolean activityLiveDataChecked = false;
        com.quavorio.product.setting.ProductSettingItem viewModel = mViewModel;
        com.quavorio.product.setting.activity.BaseProductSettingsActivity activity = mActivity;

        // Mask 0xa means item set or full rebind.
        if ((dirtyFlags & 0xaL) != 0) {
                    if(viewModel != null) {
                        // read viewModel.getBackgroundResId()
                        viewModelGetBackgroundResId = viewModel.getBackgroundResId();
                    }
        }
        // Mask 0xd means LiveData change, activity set or full rebind. Example: the LiveData emits
        // and the snapshot is 0x1; 0x1 & 0xd is nonzero and 0x1 & 0xa is zero, so only the checked
        // state is updated.
        if ((dirtyFlags & 0xdL) != 0) {

                if (activity != null) {
                    // read activity.getSmartModeLiveData()
                    activityLiveData = activity.getSmartModeLiveData();
                }
                // Registered even when null, so a new or null activity replaces what slot 0
                // observes.
                updateLiveDataRegistration(0, activityLiveData);
                    // safeUnbox below turns a null value, whether from a null activity, LiveData
                    // or value, into false, so the toggle shows unchecked.
                    if(activityLiveData != null) {
                        // read activity.getSmartModeLiveData().getValue()
                        activityLiveDataGetValue = activityLiveData.getValue();
                    }


                        // read safeUnbox(activity.getSmartModeLiveData().getValue())
                        activityLiveDataChecked = androidx.databinding.ViewDataBinding.safeUnbox(activityLiveDataGetValue);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            com.quavorio.BindingAdapters.setBackgroundRes(this.rootLayout, viewModelGetBackgroundResId);
        }
        // The listener never changes, so it is attached once per full rebind.
        if ((dirtyFlags & 0x8L) != 0) {

            this.mToggleButton.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mToggleButton, activityLiveDataChecked);
        }
    }
    // callback impls
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        // viewModel
        com.quavorio.product.setting.ProductSettingItem viewModel = mViewModel;
        // activity != null
        boolean activityJavaLangObjectNull = false;
        // activity
        com.quavorio.product.setting.activity.BaseProductSettingsActivity activity = mActivity;



        // With no activity the tap is dropped; the item is passed even when null.
        activityJavaLangObjectNull = (activity) != (null);
        if (activityJavaLangObjectNull) {


            activity.onItemClick(viewModel);
        }
    }
}
