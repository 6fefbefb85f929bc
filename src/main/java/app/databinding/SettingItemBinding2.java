/*
 * Binds a setting row's label to a DividerListItem. setSetting raises bit 0x1 and invalidateAll
 * sets bit 0x2. On either bit, executeBindings reads the item's title string resource and passes
 * it to BindingAdapters.setStringResText. Nothing inside the item is observed, so a changed title
 * appears only after setSetting or invalidateAll runs again.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quavorio.BindingAdapters;
import com.quavorio.product.setting.DividerListItem;

public class SettingItemBinding2 extends SettingValueBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null map: the root and the label are found by their binding tags, in slots 0 and 1.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final ConstraintLayout rootLayout;
    // Stateful
    private long dirtyFlags = -1L;

    public SettingItemBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private SettingItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.labelView.setTag(null);
        setRootTag(root);
        // Sets only the full-invalidate bit and requests the first bind, which runs with no
        // setting.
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
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setSetting(DividerListItem setting) {
        this.setting = setting;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        DividerListItem s = setting;

        Integer settingGetTitleStringResLabelViewInt0Null = null;

        // With no setting the resource stays null, and setStringResText receives null.
        if ((dirtyFlags & 0x3L) != 0) {

            // read setting != null ? setting.getTitleStringRes() : null
            settingGetTitleStringResLabelViewInt0Null = (s != null) ? s.getTitleStringRes() : null;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Reading and applying share the 0x3 mask, so a new item and a full invalidate both
            // refresh the label.
            BindingAdapters.setStringResText(this.labelView, settingGetTitleStringResLabelViewInt0Null);
        }
    }
}
