/*
 * Binds a product settings row whose icon and title are found by id rather than by tag. Only the
 * container is bound: it gets the item's background resource and a click listener, and a click
 * passes the current item to the activity's onItemClick. Bit 1 marks a new item, 2 a new activity
 * and 4 a full refresh; executeBindings clears them under the lock, applies the background on mask
 * 5 and attaches the listener on 4.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds;
import com.quavorio.BindingAdapters;
import com.quavorio.product.setting.ProductSettingItem;
import com.quavorio.product.setting.activity.BaseProductSettingsActivity;

public class ProductSettingsRowBinding extends ProductSettingsOverlayBinding implements app.callback.ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // Maps the title and icon ids to slots 1 and 2 of the bindings array. mapBindings then
        // finds them by id, and the constructor does not clear their tags.
        viewsWithIds.put(ResourceIds.rowText, 1);
        viewsWithIds.put(ResourceIds.rowImage, 2);
    }

    private final ConstraintLayout container;
    private final View.OnClickListener clickListener;
    private long dirtyFlags = -1;

    public ProductSettingsRowBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds));
    }

    private ProductSettingsRowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (ImageView) bindings[2], (TextView) bindings[1]);
        // Slot 0 is the tagged container, so its tag is cleared.
        this.container = (ConstraintLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        this.clickListener = new app.callback.ClickHandler(this, 1);
        invalidateAll();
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
            // Bit 4 alone is a full refresh: it hits mask 5 and the listener check.
            dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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

        // Activity and item are read at click time. With no activity nothing happens, and a null
        // item is still passed on.
        if (activityJavaLangObjectNull) {

            // activity.onItemClick(settingsItem)

            activity.onItemClick(settingsItem);
        }
    }

    @Override
    public void setActivity(BaseProductSettingsActivity activity) {
        this.mActivity = activity;
        synchronized (this) {
            // Bit 2 falls in neither mask, so a new activity updates no view; it only changes
            // where the next click goes.
            dirtyFlags |= 2;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setSettingsItem(ProductSettingItem settingsItem) {
        this.mSettingsItem = settingsItem;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Integer settingsItemGetBackgroundResIdJavaLangObjectNull = null;
        ProductSettingItem settingsItem = this.mSettingsItem;
        // Mask 5 = 4 | 1. Example: setSettingsItem sets 1; 1 & 5 = 1, so the background is read
        // again, and 1 & 4 = 0, so the listener is left as it is.
        if ((dirtyFlags & 5L) != 0) {


            if (settingsItem != null) {
                // read settingsItem.getBackgroundResId()
                settingsItemGetBackgroundResIdJavaLangObjectNull = settingsItem.getBackgroundResId();
            }
        }
        if ((dirtyFlags & 4L) != 0) {
            this.container.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 5L) != 0) {
            // A null item sends a null Integer to BindingAdapters.setBackgroundRes.
            BindingAdapters.setBackgroundRes(this.container, settingsItemGetBackgroundResIdJavaLangObjectNull);
        }
    }

}
