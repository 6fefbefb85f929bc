/*
 * Binds a product settings screen: a title text, a back image, a RecyclerView and an included
 * full-screen loading layout, all fed from LiveData objects that the activity variable supplies.
 * Each LiveData is registered as local field 0 to 4. When one emits, onFieldChange routes it to a
 * handler that sets that field's bit in mDirtyFlags, and setActivity and invalidateAll set their
 * own bits. executeBindings then takes and clears the flags under the lock, re-reads only the
 * LiveData whose masks match and pushes the values into the views and the included binding. Clicks
 * on the back image reach onClick through the ClickHandler held in mCallback.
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
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.ClickHandler;

import app.ids.ResourceIds;
import app.ids.ResourceIds2;

public class ProductSettingsBinding11 extends ProductSettingsBinding10 implements ClickHandler.Listener {

    /**
     * There are six binding slots. The included loading layout sits under the root, slot 0, and
     * its binding is stored in slot 4.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(6);

    static {
        sIncludes.setIncludes(0, new String[]{"layout_fullscreen_loading"}, new int[]{4},
                new int[]{ResourceIds2.resIdN8});
    }
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // This view has no binding tag, so mapBindings finds it by id and stores it in slot 5,
        // which goes to the base class as its ConstraintLayout.
        sViewsWithIds.put(ResourceIds.resIdLowerXb, 5);
    }


    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Bit layout: 0x1 group text LiveData, 0x2 item groups, 0x4 header state, 0x8 item list, 0x10
     * restore-factory LiveData, 0x20 a new activity, 0x40 full invalidation. Starting at -1 marks
     * everything dirty until the constructor's invalidateAll replaces it.
     */
    private long mDirtyFlags = -1L;

    public ProductSettingsBinding11(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ProductSettingsBinding11(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 5 matches the five LiveData registrations, indexes 0 to 4, used
        // in executeBindings.
        super(bindingComponent, root, 5, (ImageView)bindings[1], (ConstraintLayout)bindings[5], (RecyclerView)bindings[3], (TextView)bindings[2]);
        // Clears the tag that mapBindings read to place this view in its slot, and likewise for
        // the views below.
        imageView.setTag(null);
        this.rootLayout = (ConstraintLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.layoutFullscreenLoading = (AnimatedLoadingBinding) bindings[4];
        // Registers the included binding as a child so it is rebound together with this one.
        setContainedBinding(this.layoutFullscreenLoading);
        recyclerView.setTag(null);
        titleView.setTag(null);
        setRootTag(root);// listeners
        // The callback must exist before invalidateAll, because the first executeBindings attaches
        // it to the back image.
        mCallback = new ClickHandler(this, 1);invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment rather than OR drops pending field bits. 0x40 is part of every mask in
            // executeBindings, so a full pass still re-reads all LiveData and re-sets the click
            // listener.
            mDirtyFlags = 0x40L;
        }
        // Also invalidates the included loading layout, so a full refresh reaches both bindings.
        layoutFullscreenLoading.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts too, even when this binding's own flags are
        // clear.
        if (layoutFullscreenLoading.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    private boolean onChangeSelectedSetting(androidx.lifecycle.LiveData<com.quavorio.product.setting.ProductSettingAdapter> androidxLifecycleLiveDataProductSettingAdapter, int fieldId) {
        // Field id 0 is the notification for the LiveData value itself. Any other id returns
        // false, so no rebind is requested.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLoading(androidx.lifecycle.LiveData<java.lang.Boolean> androidxLifecycleLiveDataBoolean, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSettingsList(androidx.lifecycle.LiveData<java.util.List<com.quavorio.product.setting.ProductSettingRow>> androidxLifecycleLiveDataJavaUtilListProductSettingRow, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTitle(androidx.lifecycle.LiveData<java.lang.String> androidxLifecycleLiveDataString, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSettingsInfo(androidx.lifecycle.LiveData<com.quavorio.product.setting.SpacingItemDecoration> androidxLifecycleLiveDataSpacingItemDecoration, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the registration index from executeBindings: 0 group text, 1 item
        // groups, 2 header state, 3 item list, 4 restore factory. Each handler sets the bit that
        // executeBindings tests for that index.
        switch (localFieldId) {
            case 0:
                return onChangeTitle((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1:
                return onChangeSelectedSetting((androidx.lifecycle.LiveData<com.quavorio.product.setting.ProductSettingAdapter>) object, fieldId);
            case 2:
                return onChangeSettingsInfo((androidx.lifecycle.LiveData<com.quavorio.product.setting.SpacingItemDecoration>) object, fieldId);
            case 3:
                return onChangeSettingsList((androidx.lifecycle.LiveData<java.util.List<com.quavorio.product.setting.ProductSettingRow>>) object, fieldId);
            case 4:
                return onChangeLoading((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on so the included layout's LiveData observers follow the same
        // lifecycle.
        layoutFullscreenLoading.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final void onClick(int callbackId, android.view.View callbackArg_0) {
        // The callback id is ignored because only one callback exists. A null activity turns the
        // click into a no-op.
        com.quavorio.product.setting.activity.BaseProductSettingsActivity activityExitScreen = mActivity;
        // activityExitScreen != null
        boolean activityExitScreenJavaLangObjectNull = false;
        activityExitScreenJavaLangObjectNull = (activityExitScreen) != (null);
        if (activityExitScreenJavaLangObjectNull) {
            activityExitScreen.onBackClick();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copies and clears the flags under the lock, so a change arriving during this pass
            // sets fresh bits and leads to another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.util.List<com.quavorio.product.setting.ProductSettingRow> activityGetItemListLiveDataValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> activityGetRestoreFactoryLiveData = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxActivityGetRestoreFactoryLiveDataValue = false;
        androidx.lifecycle.LiveData<java.lang.String> activityGetGroupTextLiveData = null;
        com.quavorio.product.setting.ProductSettingAdapter selectedSetting = null;
        java.lang.Boolean activityGetRestoreFactoryLiveDataValue = null;
        androidx.lifecycle.LiveData<java.util.List<com.quavorio.product.setting.ProductSettingRow>> activityGetItemListLiveData = null;
        androidx.lifecycle.LiveData<com.quavorio.product.setting.SpacingItemDecoration> activityGetHeaderStateLiveData = null;
        androidx.lifecycle.LiveData<com.quavorio.product.setting.ProductSettingAdapter> activityGetItemGroupsLiveData = null;
        java.lang.String activityGetGroupTextLiveDataValue = null;
        com.quavorio.product.setting.activity.BaseProductSettingsActivity activity = this.mActivity;
        com.quavorio.product.setting.SpacingItemDecoration activityGetHeaderStateLiveDataValue = null;
        // 0x7f covers every bit, so no value is read when nothing is dirty.
        if ((dirtyFlags & 0x7fL) != 0) {

            // Each mask is that LiveData's own bit plus 0x20 and 0x40. For example, when only the
            // item list emits, the flags are 0x8: the 0x68 block re-reads the list and the 0x61
            // title block is skipped.
            if ((dirtyFlags & 0x61L) != 0) {

                if (activity != null) {
                    // read activity.getGroupTextLiveData()
                    activityGetGroupTextLiveData = activity.getGroupTextLiveData();
                }
                // Registering a null LiveData drops the observer held at index 0, so a replaced or
                // cleared activity stops feeding old values.
                updateLiveDataRegistration(0, activityGetGroupTextLiveData);

                if (activityGetGroupTextLiveData != null) {
                    // read activity.getGroupTextLiveData().getValue()
                    activityGetGroupTextLiveDataValue = activityGetGroupTextLiveData.getValue();
                }
            }
            if ((dirtyFlags & 0x62L) != 0) {

                if (activity != null) {
                    // read activity.getItemGroupsLiveData()
                    activityGetItemGroupsLiveData = activity.getItemGroupsLiveData();
                }
                updateLiveDataRegistration(1, activityGetItemGroupsLiveData);

                if (activityGetItemGroupsLiveData != null) {
                    // read activity.getItemGroupsLiveData().getValue()
                    selectedSetting = activityGetItemGroupsLiveData.getValue();
                }
            }
            if ((dirtyFlags & 0x64L) != 0) {

                if (activity != null) {
                    // read activity.getHeaderStateLiveData()
                    activityGetHeaderStateLiveData = activity.getHeaderStateLiveData();
                }
                updateLiveDataRegistration(2, activityGetHeaderStateLiveData);

                if (activityGetHeaderStateLiveData != null) {
                    // read activity.getHeaderStateLiveData().getValue()
                    activityGetHeaderStateLiveDataValue = activityGetHeaderStateLiveData.getValue();
                }
            }
            if ((dirtyFlags & 0x68L) != 0) {

                if (activity != null) {
                    // read activity.getItemListLiveData()
                    activityGetItemListLiveData = activity.getItemListLiveData();
                }
                updateLiveDataRegistration(3, activityGetItemListLiveData);

                if (activityGetItemListLiveData != null) {
                    // read activity.getItemListLiveData().getValue()
                    activityGetItemListLiveDataValue = activityGetItemListLiveData.getValue();
                }
            }
            if ((dirtyFlags & 0x70L) != 0) {

                if (activity != null) {
                    // read activity.getRestoreFactoryLiveData()
                    activityGetRestoreFactoryLiveData = activity.getRestoreFactoryLiveData();
                }
                updateLiveDataRegistration(4, activityGetRestoreFactoryLiveData);

                if (activityGetRestoreFactoryLiveData != null) {
                    // read activity.getRestoreFactoryLiveData().getValue()
                    activityGetRestoreFactoryLiveDataValue = activityGetRestoreFactoryLiveData.getValue();
                }

                // read androidx.databinding.ViewDataBinding.safeUnbox(activity.getRestoreFactoryLiveData().getValue())
                androidxDatabindingViewDataBindingSafeUnboxActivityGetRestoreFactoryLiveDataValue = androidx.databinding.ViewDataBinding.safeUnbox(activityGetRestoreFactoryLiveDataValue);
            }
        }
        // Only a full invalidation attaches the click listener; LiveData or activity changes leave
        // it as it is.
        if ((dirtyFlags & 0x40L) != 0) {

            this.imageView.setOnClickListener(mCallback);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            com.quavorio.BindingAdapters.setVisibleIfTrue(this.layoutFullscreenLoading.getRoot(), activityGetRestoreFactoryLiveDataValue);
            this.layoutFullscreenLoading.setLoading(androidxDatabindingViewDataBindingSafeUnboxActivityGetRestoreFactoryLiveDataValue);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            com.quavorio.BindingAdapters.replaceItemDecoration(this.recyclerView, activityGetHeaderStateLiveDataValue);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            com.quavorio.BindingAdapters.setGenericListItems(this.recyclerView, activityGetItemListLiveDataValue);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            com.quavorio.BindingAdapters.setLinearAdapterWithOrientation(this.recyclerView, selectedSetting, 1);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, activityGetGroupTextLiveDataValue);
        }
        // Runs the included binding's pending work after this binding's own views are set.
        executeBindingsOn(layoutFullscreenLoading);
    }

    @Override
    public void setActivity(@Nullable com.quavorio.product.setting.activity.BaseProductSettingsActivity Activity) {
        this.mActivity = Activity;
        synchronized (this) {
            // 0x20 is in every read mask, so a new activity makes the next pass re-read and
            // re-register all five LiveData.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    /**
     * Holds the included loading layout's binding from slot 4. Invalidation, pending checks, the
     * lifecycle owner and execution are all forwarded to it.
     */
    @Nullable
    private final AnimatedLoadingBinding layoutFullscreenLoading;
    // Listener Stub Implementations
    private final android.view.View.OnClickListener mCallback;
}
