/*
 * Concrete data binding for a row with an icon, a title, a subtitle, start and end icons and a
 * seek bar. It maps seven slots from the inflated tree, hands six of them to SeekBarPanelBinding
 * and keeps the root LinearLayout itself. No variables are bound, so the dirty flag only records
 * whether the first pass is still pending. executeBindings just clears that flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds;

public class SeekBarItemBinding extends SeekBarPanelBinding {


    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Six views are found by id, in slots 1 to 6. Slot 0 is the root, which is kept in
     * mboundView0.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ResourceIds.audio_icon, 1);
        sViewsWithIds.put(ResourceIds.audio_title, 2);
        sViewsWithIds.put(ResourceIds.audio_subtitle, 3);
        sViewsWithIds.put(ResourceIds.audio_start_icon, 4);
        sViewsWithIds.put(ResourceIds.audio_end_icon, 5);
        sViewsWithIds.put(ResourceIds.audio_seek_bar, 6);
    }


    private long mDirtyFlags = -1L;

    private final LinearLayout mboundView0;

    public SeekBarItemBinding(DataBindingComponent bindingComponent, View root) {
        // 7 is the length of the bindings array, covering slots 0 through 6.
        this(
                bindingComponent,
                root,
                ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds)
        );
    }

    private SeekBarItemBinding(
            DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the superclass's parameter order rather than index order: 4, 5, 1,
        // 6, 2, 3. A slot holding the wrong view type fails here with ClassCastException.
        super(
                bindingComponent, root, 0, (ImageView) bindings[4],
                (ImageView) bindings[5], (ImageView) bindings[1], (SeekBar) bindings[6],
                (TextView) bindings[2], (TextView) bindings[3]);

        this.mboundView0 = (LinearLayout) bindings[0];
        // mapBindings found the root through its tag. Clearing the tag afterwards keeps that
        // marker off the view.
        this.mboundView0.setTag(null);
        this.setRootTag(root);

        this.invalidateAll();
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
        synchronized (this) {
            // Bit 1 only marks a pass as pending. executeBindings clears it without reading it.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so there are no observed fields and nothing here triggers a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // There is nothing to push into the views. Clearing the flag makes hasPendingBindings
        // return false once the first pass has run.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
