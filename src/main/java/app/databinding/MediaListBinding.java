/*
 * Data-binding implementation for the media list layout, which has no bound variables or
 * expressions. The constructor gathers sixteen views through mapBindings, wraps the included bar
 * in a ComponentSmallButtonBinding and passes everything to RecyclerLayoutBinding. After that, the
 * dirty flag only tracks the first pass, because executeBindings just clears it and writes nothing
 * to the views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.ResourceIds;

public class MediaListBinding extends RecyclerLayoutBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        (sViewsWithIds = new SparseIntArray()).put(ResourceIds.include_bar, 1);
        MediaListBinding.sViewsWithIds.put(ResourceIds.list_title_text, 2);
        MediaListBinding.sViewsWithIds.put(ResourceIds.list_header_layout, 3);
        MediaListBinding.sViewsWithIds.put(ResourceIds.list_header_icon, 4);
        MediaListBinding.sViewsWithIds.put(ResourceIds.list_header_text, 5);
        MediaListBinding.sViewsWithIds.put(ResourceIds.list_action_icon, 6);
        MediaListBinding.sViewsWithIds.put(ResourceIds.list_subtitle_text, 7);
        MediaListBinding.sViewsWithIds.put(ResourceIds.list_tab_layout, 8);
        MediaListBinding.sViewsWithIds.put(ResourceIds.list_tab_fourth_text, 9);
        MediaListBinding.sViewsWithIds.put(ResourceIds.list_tab_third_text, 10);
        MediaListBinding.sViewsWithIds.put(ResourceIds.list_tab_second_text, 11);
        MediaListBinding.sViewsWithIds.put(ResourceIds.list_tab_fifth_text, 12);
        MediaListBinding.sViewsWithIds.put(ResourceIds.list_tab_first_text, 13);
        MediaListBinding.sViewsWithIds.put(ResourceIds.list_footer_text, 14);
        MediaListBinding.sViewsWithIds.put(ResourceIds.list_recycler_view, 15);
    }

    private long mDirtyFlags;

    public MediaListBinding(final DataBindingComponent bindingComponent, final View root) {
        // 16 is the array size, covering indices 0 to 15.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, MediaListBinding.sIncludes, MediaListBinding.sViewsWithIds));
    }

    private MediaListBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Slot 1 is null when the included bar is absent. In that case a null include binding is
        // passed instead of calling bind on null. The root sits in slot 0 as a LinearLayoutCompat.
        super(bindingComponent, root, 0, (bindings[1] != null) ? ComponentSmallButtonBinding.bind((View) bindings[1]) : null, (ImageView) bindings[6], (ImageView) bindings[4], (ConstraintLayout) bindings[3], (LinearLayoutCompat) bindings[0], (TextView) bindings[13], (TextView) bindings[11], (TextView) bindings[10], (TextView) bindings[9], (TextView) bindings[12], (LinearLayout) bindings[8], (RecyclerView) bindings[15], (TextView) bindings[5], (TextView) bindings[14], (TextView) bindings[7], (TextView) bindings[2]);
        // All bits are set while constructing; invalidateAll below narrows this to 1.
        this.mDirtyFlags = -1L;
        this.rootLayout.setTag((Object) null);
        setRootTag(root);
        invalidateAll();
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
            // 1 is the only flag this class uses; with no variables, nothing else ever sets a bit.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Local field count is 0, so no observable is ever registered here.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the whole pass. hasPendingBindings therefore turns false after
            // the first run and stays false until invalidateAll is called again.
            this.mDirtyFlags = 0L;
        }
    }
}
