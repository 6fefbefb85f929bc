/*
 * Holds the views of a dialog-style layout that has no binding variables or expressions. The
 * binding only collects references to the root and six child views so the base class can expose
 * them. Its dirty flag exists only to report pending work until the first executeBindings clears
 * it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galsaza.view.component.ComponentButton;

import app.ids.ResourceIds;

public class GuidelineLayoutBinding extends GuidelineButtonBinding3 {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private final ConstraintLayout rootLayout;
    private long mDirtyFlags;

    static {
        // All six non-root views are located by id at indices 1 to 6. None of them is located by a
        // layout tag, so none has its tag cleared in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.viewDivider, 1);
        sViewsWithIds.put(ResourceIds.layoutDialog, 2);
        sViewsWithIds.put(ResourceIds.textTitle, 3);
        sViewsWithIds.put(ResourceIds.textContent, 4);
        sViewsWithIds.put(ResourceIds.buttonConfirm, 5);
        sViewsWithIds.put(ResourceIds.guideline, 6);
    }

    public GuidelineLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 7 covers the root at index 0 plus the six id-mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private GuidelineLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The super call declares zero local fields because nothing is observed.
        super(bindingComponent, root, 0, (ComponentButton) bindings[5], (Guideline) bindings[6], (ConstraintLayout) bindings[2], (TextView) bindings[4], (TextView) bindings[3], (View) bindings[1]);
        this.mDirtyFlags = -1L;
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

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0 is the only flag. Setting it keeps hasPendingBindings true until
            // executeBindings has run once.
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields there is no change to handle, so this always returns false.
        return false;
    }

    @Override
    protected void executeBindings() {
        // No views are updated here. Clearing the flag is the only step, and it makes
        // hasPendingBindings return false afterwards.
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }
}
