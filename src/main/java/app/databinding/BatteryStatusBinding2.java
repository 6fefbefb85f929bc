/*
 * Wraps a battery status row whose views are all fixed. It maps nine views into the base binding
 * and has no variables to bind. The dirty flags only record whether the first pass is still due.
 * executeBindings clears them and touches no view, so hasPendingBindings reports true only between
 * construction or invalidateAll and the next pass.
 */
package app.databinding;

import android.view.View;

public class BatteryStatusBinding2 extends BatteryStatusBinding {

    @androidx.annotation.Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @androidx.annotation.Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The eight id'd views take slots 1 to 8. Slot 0 is the root LinearLayout, which is passed
        // on as statusLayout.
        sViewsWithIds.put(app.ids.ResourceIds.nameText, 1);
        sViewsWithIds.put(app.ids.ResourceIds.divider, 2);
        sViewsWithIds.put(app.ids.ResourceIds.batteryIcon, 3);
        sViewsWithIds.put(app.ids.ResourceIds.batteryText, 4);
        sViewsWithIds.put(app.ids.ResourceIds.batteryBackground, 5);
        sViewsWithIds.put(app.ids.ResourceIds.batteryView, 6);
        sViewsWithIds.put(app.ids.ResourceIds.statusIcon, 7);
        sViewsWithIds.put(app.ids.ResourceIds.chargingIcon, 8);
    }
    // variables
    private long mDirtyFlags = -1L;

    public BatteryStatusBinding2(@androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // Nine slots are the root plus the eight mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private BatteryStatusBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the base constructor's parameter order, not slot order, so each
        // index must match its cast. For example, slot 6 is the custom battery view and slot 0 is
        // the root.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[5]
            , (com.quavorio.hkone.BatteryView) bindings[6]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[2]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[1]
            );
        this.statusLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit this binding uses, and it means a full rebind.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view depends on a variable, so clearing the flags is the whole pass.
            mDirtyFlags = 0;
        }
    }
}
