/*
 * Concrete data binding for a layout with an action button and a text view. It locates the views
 * through mapBindings, attaches the button's click listener on a full invalidate, and observes no
 * data. The constructor ends with invalidateAll, so the first bind pass is a full one.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galsaza.view.component.ComponentButton;

import app.R;
import app.callback.ClickListener;

/**
 * Binds an action button whose click goes through ClickListener with source id 1. onCallbackClick
 * has an empty body, so a click runs nothing past the dispatch.
 */
public class CalibrationButtonBinding extends ButtonTextBinding2 implements ClickListener.ClickHandler {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 2 of the three-slot bindings array is filled by id. Slot 0 is the root and slot 1
        // the button, which mapBindings finds by its binding tag.
        sViewsWithIds.put(R.id.text_view, 2);
    }

    private final ConstraintLayout mRoot;
    private final View.OnClickListener mCallback;
    /**
     * Bit 2 means a full invalidate. The -1 start value is replaced when the constructor calls
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public CalibrationButtonBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private CalibrationButtonBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields are declared, so no LiveData or observable ever reaches
        // onFieldChange.
        super(bindingComponent, root, 0, (ComponentButton) bindings[1], (TextView) bindings[2]);

        // mapBindings has already placed the button in its slot, so its binding tag is cleared.
        this.actionButton.setTag(null);
        this.mRoot = (ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        // The root is tagged with this binding so DataBindingUtil can find the binding from the
        // view later.
        setRootTag(root);
        // listeners
        this.mCallback = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The flags are read under the same lock that the setters and executeBindings use. Any
            // nonzero value counts as pending.
            if (this.mDirtyFlags == 0L) {
                return false;
            }

        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }

        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing under the lock means a change made during this pass sets fresh
            // bits for the next pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        if ((dirtyFlags & 2L) != 0L) {
            // Only a full invalidate attaches the listener, and the constructor triggers one, so
            // the first pass sets it.
            this.actionButton.setOnClickListener(mCallback);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            default:
                // Nothing is observed, so every change id is refused and no rebind follows.
                return false;
        }
    }

    @Override
    public final void onCallbackClick(int sourceId, View view) {
    }
}
