/*
 * Binds a toggle setting row. The container background comes from the bound item, the toggle's
 * checked state mirrors the activity's remote-discovery Boolean LiveData, and a click on the
 * toggle reports the item to the activity. Bits in mDirtyFlags are 0x1 for that LiveData, 0x2 for
 * the item, 0x4 for the activity and 0x8 for a full rebind. Setters and the LiveData callback OR
 * them in and request a rebind, and executeBindings takes and clears them under the lock before
 * applying each update whose mask matches.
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

public class ProductSettingToggleBinding3 extends ProductSettingToggleBinding2 implements ClickHandler.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout container;
    @Nullable
    private final android.view.View.OnClickListener mCallback;

    static {
        sIncludes = null;
        // secondText and summaryText are found by view id at slots 2 and 3. The root and the
        // toggle come from binding tags at slots 0 and 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.secondText, 2);
        sViewsWithIds.put(ResourceIds.summaryText, 3);
    }

    private ProductSettingToggleBinding3(@Nullable DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // Slots go to super in the order 1, 3, 2, with one observed local field.
        super(bindingComponent, root, 1
                , (android.widget.ToggleButton) bindings[1]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[2]
                );
        this.container = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.container.setTag(null);

        this.toggleButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new ClickHandler(this, 1);
        // Called after mCallback is assigned, because the full-rebind pass attaches it to the
        // toggle.
        invalidateAll();
    }

    public ProductSettingToggleBinding3(@Nullable DataBindingComponent __bindingComponent, @NonNull View __rootView) {
        this(__bindingComponent, __rootView, ViewDataBinding.mapBindings(__bindingComponent, __rootView, 4, sIncludes, sViewsWithIds));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0, the remote-discovery LiveData, is the only observed field, so any other
                // id returns false.
                return onChangeEnabledLiveData((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeEnabledLiveData(androidx.lifecycle.LiveData<java.lang.Boolean> EnabledLiveData, int fieldId) {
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
                // Bit 0x8 passes masks 0xa, 0xd and 0x8, so the first pass sets the background,
                // the checked state and the listener.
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
        // Bit 0x4 is in mask 0xd only. A new activity re-observes its LiveData and resets the
        // checked state, but leaves the background.
        this.mActivity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.quavorio.product.setting.ProductSettingItem ViewModel) {
        // Bit 0x2 is in mask 0xa only, so a new item changes the background. Clicks read
        // mViewModel directly.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    /**
     * Both fields are read at click time. The item is passed even if null, but without an activity
     * nothing happens.
     */
    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.quavorio.product.setting.ProductSettingItem viewModel = mViewModel;
        // activity
        com.quavorio.product.setting.activity.BaseProductSettingsActivity activity = mActivity;
        // activity != null
        boolean activityJavaLangObjectNull = false;

        activityJavaLangObjectNull = (activity) != (null);
        if (activityJavaLangObjectNull) {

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
        // activity.remoteDiscoveryLiveData
        androidx.lifecycle.LiveData<java.lang.Boolean> activityRemoteDiscoveryLiveData = null;
        // viewModel?.backgroundResId
        java.lang.Integer viewModelBackgroundResId = null;
        // activity.remoteDiscoveryLiveData.value
        java.lang.Boolean activityRemoteDiscoveryLiveDataValue = null;
        // unboxed activity.remoteDiscoveryLiveData.value
        boolean activityRemoteDiscoveryChecked = false;
        // activity
        com.quavorio.product.setting.activity.BaseProductSettingsActivity activity = mActivity;

        // Mask 0xa is the item bit plus the full-rebind bit.
        if ((dirtyFlags & 0xaL) != 0) {
                // read viewModel?.backgroundResId
                viewModelBackgroundResId = ((viewModel) == (null) ? (null) : (viewModel.getBackgroundResId()));
        }
        // Mask 0xd is the LiveData, activity and full-rebind bits. setChecked runs only here, so
        // after a tap the platform toggle keeps the state it flipped to itself until one of these
        // bits is set.
        if ((dirtyFlags & 0xdL) != 0) {

                // read activity != null ? activity.remoteDiscoveryLiveData : null
                activityRemoteDiscoveryLiveData = (((activity) != (null)) ? (activity.getRemoteDiscoveryLiveData()) : (null));

            // The observer follows the current activity's LiveData, and is dropped when there is
            // no activity.
            updateLiveDataRegistration(0, activityRemoteDiscoveryLiveData);

            if (activityRemoteDiscoveryLiveData != null) {
                    // read activity.remoteDiscoveryLiveData.value
                    activityRemoteDiscoveryLiveDataValue = activityRemoteDiscoveryLiveData.getValue();
            }
            // safeUnbox turns a null Boolean into false. This covers no activity, no LiveData or
            // no value yet, and in each case the toggle shows unchecked.
            activityRemoteDiscoveryChecked = ViewDataBinding.safeUnbox(activityRemoteDiscoveryLiveDataValue);
        }
        // batch finished
        if ((dirtyFlags & 0xaL) != 0) {
            // Receives null when no item is bound.
            com.quavorio.BindingAdapters.setBackgroundRes(this.container, viewModelBackgroundResId);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.toggleButton, activityRemoteDiscoveryChecked);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // The listener goes on the toggle rather than the container, and only on a full
            // rebind.
            this.toggleButton.setOnClickListener(mCallback);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
