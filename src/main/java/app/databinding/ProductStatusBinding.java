/*
 * Binds a product settings row. Its title text and color follow a Boolean LiveData from the
 * activity, its help icon follows an Integer LiveData from the activity, and its background comes
 * from the item. Setters and LiveData emissions set dirty bits, and executeBindings re-fetches and
 * re-registers only the LiveData whose bits are set, then updates only the matching views. A tap
 * on the row goes to the activity together with the current item.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ids.ColorIds;
import app.ids.ResourceIds;
import app.ids.StringIds;

public class ProductStatusBinding extends ProductSettingsBinding7 implements app.callback.ClickListener.ClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 3 and 4 are found by id. Slots 0 to 2 come from binding tags in the layout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.itemLabel, 3);
        sViewsWithIds.put(ResourceIds.itemEndIcon, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mRootLayout;
    // listeners
    private final android.view.View.OnClickListener mCallback1;
    // 0x1 icon state, 0x2 enabled state, 0x4 viewModel, 0x8 activity, 0x10 invalidate all
    private long mDirtyFlags = -1L;

    public ProductStatusBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots, indexes 0 to 4.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ProductStatusBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observed fields. Local id 0 is the LiveData that feeds the help icon, and local id 1
        // is the Boolean LiveData that feeds the title.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.helpIcon.setTag(null);
        this.mRootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new app.callback.ClickListener(this, 1);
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
                // 0x10 is in every mask in executeBindings, so the next pass sets the background,
                // the icon, the title text and color, and the click listener.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local ids match the updateLiveDataRegistration calls: 0 for the LiveData from
        // getBottomPaddingLiveData and 1 for the LiveData from getRemotePowerLiveData.
        switch (localFieldId) {
            case 0 :
                return onChangeCount((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeEnabledState((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCount(androidx.lifecycle.LiveData<java.lang.Integer> Count, int fieldId) {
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
    private boolean onChangeEnabledState(androidx.lifecycle.LiveData<java.lang.Boolean> EnabledState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setActivity(@Nullable com.quavorio.product.setting.activity.BaseProductSettingsActivity Activity) {
        // Sets 0x8, which is part of masks 0x19 and 0x1a, so both LiveData are fetched again from
        // the new activity. The background is left as it is.
        this.activity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.quavorio.product.setting.ProductSettingItem ViewModel) {
        // Sets 0x4, which is part of mask 0x14 only, so a new item updates just the background.
        // The click handler reads the item at tap time.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        com.quavorio.product.setting.ProductSettingItem viewModel = this.viewModel;
        com.quavorio.product.setting.activity.BaseProductSettingsActivity activity = this.activity;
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
        com.quavorio.product.setting.ProductSettingItem viewModel = this.viewModel;
        com.quavorio.product.setting.activity.BaseProductSettingsActivity activity = this.activity;
        java.lang.Integer viewModelBackgroundResId1 = null;
        java.lang.Integer activityIconValue = null;
        java.lang.String titleTextValue = null;
        int activityGetEnabledStateValueTextColor = 0;

        // Mask 0x14 covers invalidate-all or a new item. A null item leaves the resource null when
        // it reaches setBackgroundRes.
        if ((dirtyFlags & 0x14L) != 0 && viewModel != null) {
            viewModelBackgroundResId1 = viewModel.getBackgroundResId();
        }
        // 0x1b is the union of the two masks below, so the activity's LiveData blocks are skipped
        // unless one of them applies.
        if ((dirtyFlags & 0x1bL) != 0) {
            if ((dirtyFlags & 0x19L) != 0) {
                androidx.lifecycle.LiveData<java.lang.Integer> activityIcon = null;
                if (activity != null) {
                    activityIcon = activity.getBottomPaddingLiveData();
                }
                // Registering as local id 0 routes emissions to onChangeCount, which sets 0x1 and
                // so reruns only the icon block.
                updateLiveDataRegistration(0, activityIcon);
                if (activityIcon != null) {
                    activityIconValue = activityIcon.getValue();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                androidx.lifecycle.LiveData<java.lang.Boolean> activityEnabledState = null;
                if (activity != null) {
                    activityEnabledState = activity.getRemotePowerLiveData();
                }
                updateLiveDataRegistration(1, activityEnabledState);
                // safeUnbox turns a missing LiveData or a null value into false, so the row then
                // shows the disabled text and color. Example: the LiveData emits false and
                // onChangeEnabledState sets 0x2. 0x2 & 0x1a is nonzero while 0x2 & 0x19 is zero,
                // so only the title is rewritten, using StringIds.disabledText and
                // ColorIds.disabledTextColor.
                boolean activityGetEnabledStateValue = ViewDataBinding.safeUnbox(activityEnabledState != null ? activityEnabledState.getValue() : null);
                if((dirtyFlags & 0x1aL) != 0) {
                    if(activityGetEnabledStateValue) {
                            dirtyFlags |= 0x140L;
                    }
                    else {
                            dirtyFlags |= 0xa0L;
                    }
                }
                titleTextValue = titleText.getResources().getString(activityGetEnabledStateValue ? StringIds.enabledText : StringIds.disabledText);
                activityGetEnabledStateValueTextColor = activityGetEnabledStateValue ? ViewDataBinding.getColorFromResource(titleText, ColorIds.enabledTextColor) : ViewDataBinding.getColorFromResource(titleText, ColorIds.disabledTextColor);
            }
        }
        if ((dirtyFlags & 0x14L) != 0) {
            com.quavorio.BindingAdapters.setBackgroundRes(this.mRootLayout, viewModelBackgroundResId1);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            com.quavorio.BindingAdapters.setIconResource(this.helpIcon, activityIconValue);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // The listener is attached only on a full invalidation. It reads the variables at tap
            // time, so later setter calls need not attach it again.
            this.mRootLayout.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, titleTextValue);
            this.titleText.setTextColor(activityGetEnabledStateValueTextColor);
        }
    }
}
