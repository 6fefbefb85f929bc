/*
 * Binds the BLE bottom-tip item layout. mapBindings finds the root and one TextView, which becomes
 * the base class's titleView. No expressions or observers are involved, so a pass only resets the
 * dirty flags.
 */
package app.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The binding of layout mc_item_bottom_tip_ble.
 * It has no variables and binds no expressions.
 */
public class McItemBottomTipBleBindingImpl extends McItemBottomTipBleBinding {

    private long mDirtyFlags = -1L;

    public McItemBottomTipBleBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Two slots: the root FrameLayout at 0 and the title TextView at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private McItemBottomTipBleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.TextView) bindings[1]);
        ((android.widget.FrameLayout) bindings[0]).setTag(null);
        // Its tag is cleared like the root's, before setRootTag attaches this binding to the root.
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The layout binds no expressions: a pass only clears the pending flags.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
