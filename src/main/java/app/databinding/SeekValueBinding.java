/*
 * Puts two integers into the two TextViews of a value-selector layout through setStringResText. It
 * observes no LiveData, so only the two setters and invalidateAll lead to a rebind. Each setter
 * stores its number, sets one dirty bit and requests a rebind. executeBindings then updates only
 * the text view tied to that bit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

/**
 ******************************************************************************
 * @file SeekValueBinding.java
 * @brief Databinding implementation of SeekValueBinding
 ******************************************************************************
 */ 
public class SeekValueBinding extends ValueSelectorBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No view is looked up by id; every bound view is reached through the markers mapBindings
        // reads.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final ConstraintLayout mRoot;

    public SeekValueBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 entries: the root at index 0 and the two text views at 1 and 2.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private SeekValueBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable slots, which is why onFieldChange has no cases and always returns false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        this.textFirst.setTag(null);
        this.textSecond.setTag(null);
        setRootTag(root);
        // Sets mDirtyFlags to 0x4, which passes both masks 0x6 and 0x5, so the first pass fills
        // both texts.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void setSecondValue(int SecondValue) {
       // The value given here is stored in the field firstValue under bit 0x1, and executeBindings
       // sends firstValue to textSecond when 0x1 or 0x4 is set, so this number ends up in
       // textSecond.
       this.firstValue = SecondValue;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }
    @Override
    public void setFirstValue(int FirstValue) {
       // Likewise this value is stored in secondValue under bit 0x2 and reaches textFirst through
       // the 0x6 mask.
       this.secondValue = FirstValue;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are read after the lock is released; a setter that runs now sets a new bit
        // and requests another pass, so the newer value is still shown.
        int firstValue = this.firstValue;
        int secondValue = this.secondValue;

        // Example: after only setFirstValue, dirty is 0x2; 0x2 & 0x6 is nonzero and 0x2 & 0x5 is
        // zero, so only textFirst is updated.
        if ((dirtyFlags & 0x6L) != 0) {

            com.quavorio.BindingAdapters.setStringResText(this.textFirst, secondValue);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            com.quavorio.BindingAdapters.setStringResText(this.textSecond, firstValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): firstValue
        flag 1 (0x2L): secondValue
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
