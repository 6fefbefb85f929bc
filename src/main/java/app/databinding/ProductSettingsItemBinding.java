/*
 * The two setters and the observed LiveData each set their own dirty bit (item 2, activity 4,
 * LiveData value 1), invalidateAll sets 8 for a full refresh, and each change requests a rebind.
 * executeBindings takes and clears the bits under the lock and redoes only the work whose mask
 * they hit: the background on 0xa, the alpha on 0xd and the click listener on 8. The activity's
 * LiveData is registered again whenever the activity changes, so a new value from it triggers a
 * pass by itself.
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

import com.quavorio.BindingAdapters;
import com.quavorio.product.setting.ProductSettingItem;
import com.quavorio.product.setting.activity.BaseProductSettingsActivity;

/**
 * Sets a settings row's background from its item and dims the icon and title by the activity's
 * Bravonix assistant LiveData. A click hands the item to the activity.
 */
public class ProductSettingsItemBinding extends ProductSettingsBaseBinding implements app.callback.ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewsWithIds = null;
    private final ConstraintLayout container;
    private final View.OnClickListener clickListener;
    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to 8 before the first
     * pass.
     */
    private long dirtyFlags = -1;

    public ProductSettingsItemBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings gathers 3 tagged views: the container at 0, the title at 1 and the icon at
        // 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds));
    }

    private ProductSettingsItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field: slot 0 is the Bravonix assistant LiveData.
        super(bindingComponent, root, 1,
                (ImageView) bindings[2], (TextView) bindings[1]);
        // Clears the tags that mapBindings used to find these views.
        this.icon.setTag(null);
        this.container = (ConstraintLayout) bindings[0];
        this.container.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        this.clickListener = new app.callback.ClickHandler(this, 1);
        invalidateAll();
    }

    /**
     * Reached through onFieldChange for slot 0. Only fieldId 0, a change of the LiveData's value,
     * sets bit 1 and reports the change as handled.
     */
    private boolean onChangeEnabledData(LiveData<Boolean> data, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 falls in both masks, 0xa and 0xd, and in the listener check, so every view is
            // redone.
            dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeEnabledData((LiveData) object, fieldId);
        }
        return false;
    }

    @Override
    public final void onClick(int sourceId, View view) {

        // settingsItem
        ProductSettingItem settingsItem = this.mSettingsItem;

        // activity
        BaseProductSettingsActivity activity = this.mActivity;

        // activity != null
        boolean activityJavaLangObjectNull = false;

        // activity != null
        activityJavaLangObjectNull = (activity) != (null);

        // Item and activity are read at click time. With no activity the click does nothing, and a
        // null item is still passed on.
        if (activityJavaLangObjectNull) {

            // activity.onItemClick(settingsItem)

            activity.onItemClick(settingsItem);
        }
    }

    @Override
    public void setActivity(BaseProductSettingsActivity activity) {
        this.mActivity = activity;
        synchronized (this) {
            // Bit 4 falls only in the 0xd mask, so a new activity redoes the LiveData registration
            // and the alpha but leaves the background alone.
            dirtyFlags |= 4;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setSettingsItem(ProductSettingItem settingsItem) {
        this.mSettingsItem = settingsItem;
        synchronized (this) {
            // Bit 2 falls only in the 0xa mask, so a new item changes only the background.
            dirtyFlags |= 2;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing under the lock keeps bits set during this pass for the next
            // one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Integer settingsItemGetBackgroundResIdJavaLangObjectNull = null;
        LiveData<Boolean> activityGetBravonixAssistantLiveData = null;
        Boolean activityGetBravonixAssistantLiveDataGetValue = null;
        ProductSettingItem settingsItem = this.mSettingsItem;
        // Defaults to true, so a null activity, LiveData or value leaves the views fully opaque.
        boolean activityGetBravonixAssistantLiveDataValueUnboxed = true;
        BaseProductSettingsActivity activity = this.mActivity;
        float viewsetAlphaAndroidViewViewFLOAT5FLOAT;

        // activity.getBravonixAssistantLiveData().getValue()==null
        boolean activityGetBravonixAssistantLiveDataGetValueJavaLangObjectNullBoolean = false;

        // 0xa = 8 | 2: a full refresh or a new item.
        if ((dirtyFlags & 0xaL) != 0) {


            if (settingsItem != null) {
                // read settingsItem.getBackgroundResId()
                settingsItemGetBackgroundResIdJavaLangObjectNull = settingsItem.getBackgroundResId();
            }
        }
        // 0xd = 8 | 4 | 1: a full refresh, a new activity or a new LiveData value.
        if ((dirtyFlags & 0xdL) != 0) {


            if (activity != null) {
                // read activity.getBravonixAssistantLiveData()
                activityGetBravonixAssistantLiveData = activity.getBravonixAssistantLiveData();
            }

            // Observes the current LiveData in slot 0 and replaces any earlier one. With null the
            // slot has no observer, so the alpha stays fixed until the activity changes.
            updateLiveDataRegistration(0, activityGetBravonixAssistantLiveData);


            if (activityGetBravonixAssistantLiveData != null) {
                // read activity.getBravonixAssistantLiveData().getValue()
                activityGetBravonixAssistantLiveDataGetValue = activityGetBravonixAssistantLiveData.getValue();
            }

            // activity.getBravonixAssistantLiveData().getValue()==null
            activityGetBravonixAssistantLiveDataGetValueJavaLangObjectNullBoolean = (activityGetBravonixAssistantLiveDataGetValue) == (null);

            if ((dirtyFlags & 0xdL) != 0) {
                if (activityGetBravonixAssistantLiveDataGetValueJavaLangObjectNullBoolean) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
        }

        if ((dirtyFlags & 0xdL) != 0) {

            // a missing value counts as true
            if (!activityGetBravonixAssistantLiveDataGetValueJavaLangObjectNullBoolean) {
                activityGetBravonixAssistantLiveDataValueUnboxed = activityGetBravonixAssistantLiveDataGetValue;
            }

            if ((dirtyFlags & 0xdL) != 0) {
                if (activityGetBravonixAssistantLiveDataValueUnboxed) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }

            // full opacity when true, dimmed when false
            viewsetAlphaAndroidViewViewFLOAT5FLOAT = activityGetBravonixAssistantLiveDataValueUnboxed ? 1.0F : 0.5F;
        } else {
            // Assigns the variable on every path. The setAlpha calls run under the same 0xd mask,
            // so this value never reaches a view.
            viewsetAlphaAndroidViewViewFLOAT5FLOAT = 0.0F;
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // View.setAlpha exists from API 11.
            if (ViewDataBinding.getBuildSdkInt() >= 11) {

                // Example: the LiveData holds false, so unboxed is false and the icon and title
                // get 0.5. A later true sets bit 1, 1 & 0xd = 1, and the next pass sets 1.0.
                this.icon.setAlpha(viewsetAlphaAndroidViewViewFLOAT5FLOAT);
                this.title.setAlpha(viewsetAlphaAndroidViewViewFLOAT5FLOAT);
            }
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Only a full refresh attaches the listener.
            this.container.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // A null item passes a null Integer to BindingAdapters.setBackgroundRes.
            BindingAdapters.setBackgroundRes(this.container, settingsItemGetBackgroundResIdJavaLangObjectNull);
        }
    }

}
