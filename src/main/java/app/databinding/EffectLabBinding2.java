/*
 * Binds an effect lab layout: a background image inside a root constraint layout. Both setters
 * only store their argument in a base-class field. Neither sets a dirty bit or requests a rebind,
 * and executeBindings only clears the flags, so these values reach no view through this class.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;

public class EffectLabBinding2 extends EffectLabBinding {

    @androidx.annotation.Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @androidx.annotation.Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the background image is mapped by id, into slot 1. Slot 0 is the root.
        sViewsWithIds.put(app.ids.ResourceIds.backgroundImage, 1);
    }
    // variables
    private long mDirtyFlags = -1L;

    public EffectLabBinding2(@androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // The two slots are the root and the background image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private EffectLabBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 is passed before slot 0 because the base constructor takes the image first.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        this.contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-rebind value that invalidateAll writes. The class does not test
                // any bit.
                mDirtyFlags = 0x4L;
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
    public void setActivity(@Nullable com.quavorio.effectlab.EffectLabActivity Activity) {
        this.effectLabActivity = Activity;
    }

    @Override
    public void setEffectIndex(int EffectIndex) {
        // The int passed in as EffectIndex is stored in the base field titleResId.
        this.titleResId = EffectIndex;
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
            mDirtyFlags = 0;
        }
    }
}
