/*
 * Binds a multiroom dialog to a root ConstraintLayout whose only content is one included layout.
 * setDialog stores the dialog and sets bit 0, and invalidateAll sets bit 1 and also invalidates
 * the included binding. executeBindings passes the dialog to the included binding when either bit
 * is set, then always flushes the included binding. The lifecycle owner and any pending-binding
 * state are shared with the included binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.quavorio.multiroom.MultiRoomDialog;

import app.ids.ResourceIds2;

public class MultiRoomDialogBinding5 extends MultiRoomDialogBinding3 {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final MultiRoomDialogBinding6 layoutMultiroom;
    @NonNull
    private final ConstraintLayout rootLayout;
    // bit 0: dialog, bit 1: invalidate all
    private long mDirtyFlags;

    static {
        // There are two slots: the root at index 0 and the single include at index 1, which
        // setIncludes declares as a child of the root.
        sIncludes = new ViewDataBinding.IncludedLayouts(2);
        sIncludes.setIncludes(0, new String[]{"layout_multiroom"}, new int[]{1}, new int[]{ResourceIds2.layoutMultiroom});
        sViewsWithIds = null;
    }

    public MultiRoomDialogBinding5(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private MultiRoomDialogBinding5(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields are declared because this binding observes nothing. That is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        this.layoutMultiroom = (MultiRoomDialogBinding6) bindings[1];
        // The included binding is registered as a child of this binding before invalidateAll runs,
        // so that call can reach it.
        this.setContainedBinding(this.layoutMultiroom);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        // Pending work in the included binding also counts as pending here.
        if (this.layoutMultiroom.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flag is assigned instead of OR-ed, which replaces the constructor's -1. The
            // included binding is invalidated as well, so its next pass rebinds everything.
            this.mDirtyFlags = 2L;
        }

        this.layoutMultiroom.invalidateAll();
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The same owner is handed to the included binding, so any LiveData it observes uses this
        // binding's lifecycle.
        this.layoutMultiroom.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setDialog(@Nullable MultiRoomDialog dialog) {
        this.dialog = dialog;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        MultiRoomDialog dialog = this.dialog;
        // The mask 3 covers both bits. For example, the first pass after construction (flags 2)
        // passes a null dialog down if setDialog was never called.
        long dialogDirty = dirtyFlags & 3L;
        if (dialogDirty != 0L) {
            this.layoutMultiroom.setDialog(dialog);
        }

        // This runs even when no flag here was set, so the included binding's own pending changes
        // are still applied.
        ViewDataBinding.executeBindingsOn(this.layoutMultiroom);
    }
}
