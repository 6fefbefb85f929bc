/*
 * Hands the expanded alarm row's fourteen id'd views to the base class and runs an empty binding
 * pass. A static table maps each view id to a slot in the array that mapBindings fills, and the
 * constructor casts each slot into the matching base-class field. The dirty flag only records
 * whether a pass is still due, because onFieldChange never reports a change and executeBindings
 * only clears the flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ids.R;

/**
 * The binding of layout expanded_alarm_item. It has no variables and binds no expressions: its
 * views are found by id and handed to ExpandedAlarmItemBinding.
 */
public class ExpandedAlarmItemBindingImpl extends ExpandedAlarmItemBinding {

    /**
     * Null because the layout has no included layouts, so mapBindings gets no include table.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * -1 sets every bit, so the binding counts as pending until its first executeBindings;
     * invalidateAll narrows this to 1.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // Slot 0 is kept for the root, so these ids take slots 1 to 14; with the root that gives
        // the 15 passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.clAlarmItem, 1);
        sViewsWithIds.put(R.id.clSwipe, 2);
        sViewsWithIds.put(R.id.fri, 3);
        sViewsWithIds.put(R.id.itemLayout, 4);
        sViewsWithIds.put(R.id.llLight, 5);
        sViewsWithIds.put(R.id.mon, 6);
        sViewsWithIds.put(R.id.sat, 7);
        sViewsWithIds.put(R.id.sun, 8);
        sViewsWithIds.put(R.id.swAlarmEnable, 9);
        sViewsWithIds.put(R.id.thu, 10);
        sViewsWithIds.put(R.id.tue, 11);
        sViewsWithIds.put(R.id.tvHrMin, 12);
        sViewsWithIds.put(R.id.tvLightStatus, 13);
        sViewsWithIds.put(R.id.wed, 14);
    }

    // views
    private final FrameLayout mRoot;

    public ExpandedAlarmItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the inflated tree and returns an array of 15 in which each view sits
        // at the slot the table gives its id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private ExpandedAlarmItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no fields are observed, which is why onFieldChange always returns false. The
        // casts from slots 1 to 14 must line up with the base constructor's parameter order.
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[1]
                , (View) bindings[2]
                , (TextView) bindings[3]
                , (View) bindings[4]
                , (LinearLayout) bindings[5]
                , (TextView) bindings[6]
                , (TextView) bindings[7]
                , (TextView) bindings[8]
                , (Switch) bindings[9]
                , (TextView) bindings[10]
                , (TextView) bindings[11]
                , (TextView) bindings[12]
                , (TextView) bindings[13]
                , (TextView) bindings[14]
        );
        // Slot 0 is the inflated root; the cast requires the layout's root to be a FrameLayout.
        this.mRoot = (FrameLayout) bindings[0];
        this.mRoot.setTag(null);
        // setRootTag stores this binding on the root view so it can be looked up from that view
        // later.
        setRootTag(root);
        // Marks the binding dirty and requests the first pass.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // The flag is read and written only under this lock, so a flag set on another thread is
        // seen here.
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
            // Any nonzero value means pending; only zero versus nonzero is ever checked.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change can call for a rebind.
        return false;
    }
}
