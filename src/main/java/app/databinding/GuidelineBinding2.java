/*
 * Binds a guide layout that has no variables and no observed fields: it only maps its eight views
 * and keeps the rebind bookkeeping that the base class expects. The constructor hands the views to
 * the parent, clears one tag and marks a full rebind. That rebind does nothing more than clear
 * dirtyFlags.
 */
package app.databinding;

import android.annotation.SuppressLint;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds;

public class GuidelineBinding2 extends GuidedLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        // Slots 1 to 7 are the named views, and slot 0 is the root layout that mapBindings fills
        // from the root view.
        viewsWithIds.put(ResourceIds.guideImage, 1);
        viewsWithIds.put(ResourceIds.guideContent, 2);
        viewsWithIds.put(ResourceIds.guideFrontImage, 3);
        viewsWithIds.put(ResourceIds.guideBackImage, 4);
        viewsWithIds.put(ResourceIds.guideStartView, 5);
        viewsWithIds.put(ResourceIds.guideEndView, 6);
        viewsWithIds.put(ResourceIds.guideline, 7);
    }

    public GuidelineBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 8 covers slots 0 to 7.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includes, viewsWithIds));
    }
    private GuidelineBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable local fields, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // Clears the tag on rightChannelView so the view's tag is free for other use.
        this.rightChannelView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag, and hasPendingBindings stays true until executeBindings
                // clears it.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // There are no expressions to evaluate, so a pass only resets the flags, and
        // hasPendingBindings then returns false.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): androidx.databinding.ViewDataBinding.mDirtyFlags
    flag mapping end*/
}
