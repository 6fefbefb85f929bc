/*
 * Binds one product settings row to its item and the settings activity. The item supplies the row
 * background, and a click on the root forwards the item to the activity. Only the setters change
 * state: each ORs a dirty bit and requests a rebind, with 0x1 for the item, 0x2 for the activity
 * and 0x4 for a full refresh.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.callback.ClickListener;
import app.ids.ResourceIds;

import com.quavorio.BindingAdapters;
import com.quavorio.product.setting.ProductSettingItem;
import com.quavorio.product.setting.activity.BaseProductSettingsActivity;

public class ProductSettingBinding2 extends ProductSettingsIconItemBinding implements ClickListener.ClickHandler {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        // Text and icon are found by id into slots 1 and 2; slot 0 is the root ConstraintLayout.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(ResourceIds.setting_item_text, 1);
        viewIdMap.put(ResourceIds.setting_item_icon, 2);
    }

    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final View.OnClickListener callback;
    // runtime
    private long dirtyFlags = -1L;

    public ProductSettingBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewIdMap));
    }

    private ProductSettingBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots, so onFieldChange never reports a change and rebinding comes only
        // from setters or invalidateAll.
        super(bindingComponent, root, 0
                , (ImageView) bindings[2]
                , (TextView) bindings[1]
        );
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);
        callback = new ClickListener(this, 1);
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
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setActivity(@Nullable BaseProductSettingsActivity Activity) {
        this.activity = Activity;
        synchronized (this) {
            // Bit 0x2 appears in no mask below; the activity is read only when a click happens.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable ProductSettingItem ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View view) {
        ProductSettingItem model = viewModel;
        BaseProductSettingsActivity activity = this.activity;
        if (activity != null) {
            activity.onItemClick(model);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ProductSettingItem setupItem = viewModel;
        Integer backgroundRes = null;

        // Mask 5 is the item bit plus the full-refresh bit, so the background is re-read only when
        // the item changes or everything is rebound.
        if ((dirtyFlags & 5) != 0) {

            if ((dirtyFlags & 5) != 0) {
                if (setupItem != null) {
                    // read setupItem.backgroundRes
                    backgroundRes = setupItem.getBackgroundResId();
                }
            }
        }
        // The listener is attached once per full refresh, since it looks up its targets at click
        // time.
        if ((dirtyFlags & 4) != 0) {
            rootLayout.setOnClickListener(callback);
        }
        if ((dirtyFlags & 5) != 0) {
            // The background id may be null when no item is set; that null is passed straight to
            // the adapter.
            BindingAdapters.setBackgroundRes(rootLayout, backgroundRes);
        }
    }
}
