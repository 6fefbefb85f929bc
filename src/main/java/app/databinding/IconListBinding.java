/*
 * Binds a row of three images and a text that has no variables, so binding only clears dirty
 * state. The constructor lets mapBindings fill a five-slot array, with the root at slot 0 and the
 * views at the slots set in the static block. It then hands slots 1 to 4 to the superclass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds;

public class IconListBinding extends IconRowBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The constructor passes these in order: index 1 (first image) first, then 2, then 3, then
        // the text at 4.
        sViewsWithIds.put(ResourceIds.iconListFirstImage, 1);
        sViewsWithIds.put(ResourceIds.iconListSecondImage, 2);
        sViewsWithIds.put(ResourceIds.iconListThirdImage, 3);
        sViewsWithIds.put(ResourceIds.iconListText, 4);
    }

    // views
    @NonNull
    private final ConstraintLayout mRoot;

    // runtime
    private long mDirtyFlags = -1L;

    public IconListBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private IconListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (ImageView) bindings[2]
            , (ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
        );
        this.mRoot = (ConstraintLayout) bindings[0];
        // After clearing the root's marker tag, setRootTag tags the root view with this binding so
        // the binding can be found from the view.
        mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 only marks that a first pass is due; executeBindings sets no views and just
            // resets the flags, so hasPendingBindings turns false.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object value, int variableId) {
        // There are no observable fields, so all change notifications return false and cause no
        // rebind.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
