/*
 * Binds one product settings row. setSettings and setActivity store their values, set a dirty bit
 * and request a rebind. executeBindings then applies the item's background resource to the root
 * and, on a full rebind, attaches the click listener. A click arrives through ClickHandler at
 * onClick, which reads the current settings and activity and hands the item to the activity. No
 * observable fields are used, so onFieldChange always declines.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;
import app.ids.ResourceIds;
import com.quavorio.BindingAdapters;
import com.quavorio.product.setting.ProductSettingItem;
import com.quavorio.product.setting.activity.BaseProductSettingsActivity;

public class ProductSettingItemBinding2 extends ProductSettingItemBindingBase implements ClickHandler.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The static block maps the name and icon ids to indices 1 and 2. The constructor reads the
     * TextView and ImageView from those indices of the bindings array.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final ConstraintLayout rootLayout;
    private final View.OnClickListener mCallback;
    private long mDirtyFlags = -1L;

    public ProductSettingItemBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ProductSettingItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView)bindings[2], (TextView)bindings[1]);
        this.rootLayout = (ConstraintLayout)bindings[0];
        this.rootLayout.setTag((Object)null);
        setRootTag(root);
        // Created once and reused. The 1 is the source id passed back to onClick, which does not
        // consult it.
        this.mCallback = new ClickHandler(this, 1);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0L) {
                return false;
            }
        }

        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }

        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setActivity(BaseProductSettingsActivity activity) {
        this.mActivity = activity;
        synchronized (this) {
            // Bit 2 is set, but no mask in executeBindings includes it, so an activity change
            // triggers a rebind that redraws nothing. The activity is read only when a click
            // happens.
            this.mDirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setSettings(ProductSettingItem settings) {
        this.mSettings = settings;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View view) {
        ProductSettingItem settings = this.mSettings;
        BaseProductSettingsActivity activity = this.mActivity;
        if (activity != null) {
            // A null settings value is still passed on; only a missing activity drops the click.
            activity.onItemClick(settings);
        }

    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        ProductSettingItem settings = this.mSettings;
        // bit 1: settings changed, bit 4: full rebind
        long settingsDirty = dirtyFlags & 5L;
        Integer backgroundResId = null;
        // With mask 5, a settings change (flags 1) or a full rebind (flags 4) reloads the
        // background. A null settings object passes null to setBackgroundRes.
        if (settingsDirty != 0L && settings != null) {
            backgroundResId = settings.getBackgroundResId();
        }

        if ((dirtyFlags & 4L) != 0L) {
            this.rootLayout.setOnClickListener(this.mCallback);
        }

        if (settingsDirty != 0L) {
            BindingAdapters.setBackgroundRes(this.rootLayout, backgroundResId);
        }

    }

    static {
        sViewsWithIds.put(ResourceIds.settingItemName, 1);
        sViewsWithIds.put(ResourceIds.settingItemIcon, 2);
    }
}
