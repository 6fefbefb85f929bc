/*
 * Binds the alarm row layout without any expressions. Its static table maps the five view ids to
 * slots, the public constructor lets mapBindings fill those slots from the root, and the private
 * one hands them to AlarmItemBinding. A single dirty flag only tracks whether the first binding
 * pass has run.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ids.R;

/**
 * The binding of layout alarm_item. It has no variables and binds no expressions: its views are
 * found by id and handed to AlarmItemBinding.
 */
public class AlarmItemBindingImpl extends AlarmItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts at -1 so every bit is set, and hasPendingBindings reports true until executeBindings
     * clears it.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btnEdit, 1);
        sViewsWithIds.put(R.id.clAlarmItem, 2);
        sViewsWithIds.put(R.id.swAlarmEnable, 3);
        sViewsWithIds.put(R.id.tvHrMin, 4);
        sViewsWithIds.put(R.id.tvHrMin2, 5);
    }

    // views
    private final FrameLayout mRoot;

    public AlarmItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Six slots: slot 0 is the root and slots 1 to 5 are the views listed in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private AlarmItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (View) bindings[1]
                , (ConstraintLayout) bindings[2]
                , (View) bindings[3]
                , (TextView) bindings[4]
                , (TextView) bindings[5]
        );
        // The root is cast to FrameLayout, so the layout's root must be one.
        this.mRoot = (FrameLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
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
    protected void executeBindings() {
        // Nothing to bind; clearing the flag makes hasPendingBindings false after the first pass.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the one flag bit and asks for a rebind, which later runs executeBindings and
            // clears it again.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
