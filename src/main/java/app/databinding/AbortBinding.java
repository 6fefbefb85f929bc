/*
 * Binds the abort layout, which has no bound expressions. The constructor maps eleven view slots,
 * ten of them found by resource id and slot 0 found by its binding tag, and passes the typed views
 * up to the parent constructor. The dirty-flag methods only track whether a rebind is pending,
 * because executeBindings has nothing to set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds;

public class AbortBinding extends AbortPointerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the array that mapBindings fills. Slots 1 to 10 come
        // from this table, so a new id needs a free slot and a matching cast in the private
        // constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.abortTitle, 1);
        sViewsWithIds.put(ResourceIds.abortDivider, 2);
        sViewsWithIds.put(ResourceIds.abortIcon, 3);
        sViewsWithIds.put(ResourceIds.abortLabel, 4);
        sViewsWithIds.put(ResourceIds.abortLine, 5);
        sViewsWithIds.put(ResourceIds.abortPointer, 6);
        sViewsWithIds.put(ResourceIds.abortScroll, 7);
        sViewsWithIds.put(ResourceIds.abortItems, 8);
        sViewsWithIds.put(ResourceIds.abortStartIcon, 9);
        sViewsWithIds.put(ResourceIds.abortEndIcon, 10);
    }
    private long mDirtyFlags = -1L;

    public AbortBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the slot count, indexes 0 to 10, so it has to cover the highest slot used in
        // sViewsWithIds, which is 10.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private AbortBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.quavorio.widget.AbortPointer) bindings[6]
            , (android.view.View) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.HorizontalScrollView) bindings[7]
            , (android.view.View) bindings[2]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the binding tag that mapBindings used to find this view, so the view's tag is
        // free once mapping is done.
        this.contentRow.setTag(null);
        setRootTag(root);
        // Sets the single dirty bit and schedules executeBindings, which only clears that bit
        // again.
        invalidateAll();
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
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super call passes 0 observed fields, so no observable change is ever routed here and
        // nothing triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // no bound expressions; only clears the pending state
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
