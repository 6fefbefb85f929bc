/*
 * Maps a settings layout's views into the fields of its base binding, with no variables and no
 * observed data, so nothing is bound beyond the views themselves. Nine slots are filled: the root
 * at 0 and the id table's eight views at 1 to 8. invalidateAll sets the only flag bit, and
 * executeBindings just clears it.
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

import app.ids.ResourceIds;

public class RecyclerSettingsBinding extends ProductListBinding4 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // These views have no binding tags, so mapBindings finds each by id and stores it in the
        // listed slot.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.resIdLowerKa, 1);
        sViewsWithIds.put(ResourceIds.resIdLowerE7, 2);
        sViewsWithIds.put(ResourceIds.resIdLowerEo, 3);
        sViewsWithIds.put(ResourceIds.resIdC8, 4);
        sViewsWithIds.put(ResourceIds.resIdLowerJj, 5);
        sViewsWithIds.put(ResourceIds.resIdLowerO, 6);
        sViewsWithIds.put(ResourceIds.resIdLowerLm, 7);
        sViewsWithIds.put(ResourceIds.resIdLowerVd, 8);
    }

    private long mDirtyFlags = -1L;

    public RecyclerSettingsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root plus the eight ids above. sIncludes is null because the layout
        // includes no other bindings.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private RecyclerSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because nothing is observed, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0, (RecyclerView)bindings[6], (ImageView)bindings[2], (ImageView)bindings[4], (ConstraintLayout)bindings[0], (ConstraintLayout)bindings[1], (RecyclerView)bindings[8], (TextView)bindings[5], (TextView)bindings[7], (TextView)bindings[3]);
        // Only panelFirst carried a binding tag to clear. invalidateAll then marks a first pass as
        // pending.
        panelFirst.setTag(null);setRootTag(root);invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // With no variables, a pass only clears the flag, after which hasPendingBindings returns
        // false.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
