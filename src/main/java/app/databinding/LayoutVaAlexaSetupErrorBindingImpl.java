/*
 * Wraps the Alexa setup-error layout directly on ViewDataBinding, with no intermediate base class.
 * The root is the single mapped view and nothing is observed. The one scheduled pass only resets
 * the dirty flags, so hasPendingBindings then returns false.
 */
package app.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The binding of layout layout_va_alexa_setup_error.
 * It has no variables and binds no expressions.
 */
public class LayoutVaAlexaSetupErrorBindingImpl extends ViewDataBinding {

    private long mDirtyFlags = -1L;

    public LayoutVaAlexaSetupErrorBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private LayoutVaAlexaSetupErrorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, so no slot is ever registered and onFieldChange has nothing to
        // handle.
        super(bindingComponent, root, 0);
        ((android.widget.FrameLayout) bindings[0]).setTag(null);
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
