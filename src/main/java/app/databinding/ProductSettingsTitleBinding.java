/*
 * Binds a settings header row: the root layout's background follows the item's background
 * resource, and two text views follow LiveData strings taken from the activity. Each LiveData is
 * registered in a local slot, 0 for the title and 1 for the subtitle. When one emits,
 * onFieldChange routes to a handler that sets that slot's dirty bit, and executeBindings rereads
 * only the text the set bits touch. Setting the activity refreshes both texts, setting the item
 * refreshes only the background, and a click passes the item to the activity's onItemClick.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.callback.ClickHandler;
import app.ids.ResourceIds;

public class ProductSettingsTitleBinding extends ProductSettingInfoBinding implements ClickHandler.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The icon and name views hold no expressions and fill slots 3 and 4 of the 5-slot array;
        // slots 0 to 2 are views with bound expressions.
        sViewsWithIds.put(ResourceIds.settingIconImage, 3);
        sViewsWithIds.put(ResourceIds.settingNameText, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener clickListener;

    /**
     * Bits: 0x1 title value changed, 0x2 subtitle value changed, 0x4 item set, 0x8 activity set,
     * 0x10 full rebind.
     */
    private long mDirtyFlags = -1L;
    public ProductSettingsTitleBinding(@androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ProductSettingsTitleBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observed local fields, matching the two LiveData slots handled in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.mTitleView.setTag(null);
        this.mSubtitleView.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 lies in every mask executeBindings tests, so a full pass sets the listener,
                // the background and both texts.
                mDirtyFlags = 0x10L;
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
            // Only the background depends on the item, through masks containing 0x4.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setActivity(@Nullable com.quavorio.product.setting.activity.BaseProductSettingsActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            // Both text masks contain 0x8, so a new activity rereads and re-registers both
            // LiveData.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local slot 0 is the title LiveData and slot 1 the subtitle LiveData, matching the ids
        // passed to updateLiveDataRegistration; any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeTitleLiveData((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeSubtitleLiveData((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 marks the title bit and returns true, which asks the runtime to rebind; any
     * other fieldId is ignored.
     */
    private boolean onChangeTitleLiveData(androidx.lifecycle.LiveData<java.lang.String> TitleLiveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Same rule for the subtitle, with bit 0x2.
     */
    private boolean onChangeSubtitleLiveData(androidx.lifecycle.LiveData<java.lang.String> SubtitleLiveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so changes arriving mid-pass mark bits for the next
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.String> activityTitleLiveData = null;
        java.lang.String activityTitleLiveDataGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> activitySubtitleLiveData = null;
        java.lang.String activitySubtitleLiveDataGetValue = null;
        java.lang.Integer viewModelGetBackgroundResId = null;
        com.quavorio.product.setting.ProductSettingItem viewModel = mViewModel;
        com.quavorio.product.setting.activity.BaseProductSettingsActivity activity = mActivity;

        // Mask 0x14 means item set or full rebind; the background resource stays null when no item
        // is set.
        if ((dirtyFlags & 0x14L) != 0) {
                    if(viewModel != null) {
                        // read viewModel.getBackgroundResId()
                        viewModelGetBackgroundResId = viewModel.getBackgroundResId();
                    }
        }
        // Mask 0x1b covers both LiveData bits, the activity bit and the full-rebind bit, so either
        // text may need rereading.
        if ((dirtyFlags & 0x1bL) != 0) {

                // Example: when only the title LiveData emits, the snapshot is 0x1; 0x1 & 0x19 is
                // nonzero but 0x1 & 0x1a is zero, so only the title is reread and set.
                if((dirtyFlags & 0x19L) != 0) {
                    if (activity != null) {
                        // read activity.getAutoPowerOffTextLiveData()
                        activityTitleLiveData = activity.getAutoPowerOffTitleLiveData();
                    }
                    // Registration runs even when the LiveData is null, so a new or null activity
                    // replaces what slot 0 observed before.
                    updateLiveDataRegistration(0, activityTitleLiveData);
                    if(activityTitleLiveData != null) {
                        // read activity.getAutoPowerOffTextLiveData().getValue()
                        activityTitleLiveDataGetValue = activityTitleLiveData.getValue();
                    }
                }
                // Bits 0x2, 0x8 or 0x10 reread the subtitle from the activity's auto-standby text
                // LiveData and register it in slot 1.
                if((dirtyFlags & 0x1aL) != 0) {
                    if (activity != null) {
                        // read activity.getAutoStandbyTextLiveData()
                        activitySubtitleLiveData = activity.getAutoStandbyTextLiveData();
                    }
                    updateLiveDataRegistration(1, activitySubtitleLiveData);
                    if(activitySubtitleLiveData != null) {
                        // read activity.getAutoStandbyTextLiveData().getValue()
                        activitySubtitleLiveDataGetValue = activitySubtitleLiveData.getValue();
                    }
                }
        }
        // The listener never changes, so it is attached only on a full rebind.
        if ((dirtyFlags & 0x10L) != 0) {

            this.rootLayout.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            // Receives null when no item is set.
            com.quavorio.BindingAdapters.setBackgroundRes(this.rootLayout, viewModelGetBackgroundResId);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mTitleView, activityTitleLiveDataGetValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mSubtitleView, activitySubtitleLiveDataGetValue);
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



        // With no activity the click is dropped; the item is passed even when null.
        activityJavaLangObjectNull = (activity) != (null);
        if (activityJavaLangObjectNull) {


            activity.onItemClick(viewModel);
        }
    }
}
