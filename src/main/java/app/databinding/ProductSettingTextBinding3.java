/*
 * Binds a text-only product settings row whose only bound behaviour is the click. executeBindings
 * attaches a ClickHandler to the root, and a click forwards the current settings item to the
 * current activity. setSettings and setActivity each set a dirty bit and request a rebind, but
 * executeBindings reacts only to the full-rebind bit. These values therefore matter only when a
 * click is handled.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;
import app.ids.ResourceIds;
import com.quavorio.product.setting.ProductSettingItem;
import com.quavorio.product.setting.activity.BaseProductSettingsActivity;

public class ProductSettingTextBinding3 extends ProductSettingTextBindingBase implements ClickHandler.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the label id to index 1, where the constructor reads the TextView; the root takes index
     * 0.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final ConstraintLayout rootLayout;
    private final View.OnClickListener mCallback;
    private long mDirtyFlags = -1L;

    public ProductSettingTextBinding3(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ProductSettingTextBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView)bindings[1]);
        this.rootLayout = (ConstraintLayout)bindings[0];
        this.rootLayout.setTag((Object)null);
        setRootTag(root);
        // Assigned before invalidateAll, so the listener already exists when the first
        // executeBindings attaches it.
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
            this.mDirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setSettings(ProductSettingItem settings) {
        this.mSettings = settings;
        synchronized (this) {
            // Bit 1 is never tested in executeBindings; the rebind it requests clears the flags
            // without touching any view.
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View view) {
        // Both fields are read when the click happens, so the latest setter calls win. With no
        // activity the click is ignored, while a null settings value is still passed on.
        ProductSettingItem settings = this.mSettings;
        BaseProductSettingsActivity activity = this.mActivity;
        if (activity != null) {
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

        // the click listener is only attached on a full rebind
        if ((dirtyFlags & 4L) != 0L) {
            this.rootLayout.setOnClickListener(this.mCallback);
        }

    }

    static {
        sViewsWithIds.put(ResourceIds.settingTextLabel, 1);
    }
}
