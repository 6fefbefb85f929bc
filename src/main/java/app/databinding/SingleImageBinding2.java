/*
 * Binds an image view to a LoadingDialog2 item: the item's visible-state LiveData is handed to
 * BindingAdapters.setSpinnerAnimation for imageView. The bits are 1 for a LiveData change, 2 for a
 * new item and 4 for a full rebind, and executeBindings runs its single block for any of them.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.lifecycle.LiveData;

import com.quavorio.BindingAdapters;
import com.quavorio.LoadingDialog2;

public class SingleImageBinding2 extends ImageItemBinding {
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags;
    private final LinearLayout root;

    public SingleImageBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // sViewsWithIds is null, so no slot is filled by id; the two slots hold the root and the
        // image.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private SingleImageBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (ImageView) bindings[1]);
        this.mDirtyFlags = -1;
        this.imageView.setTag(null);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    public boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onChangeEnabled((LiveData) variable, fieldId);
    }

    /**
     * A fieldId of 0 from slot 0 sets bit 1 and returns true; other ids report no change.
     */
    private boolean onChangeEnabled(LiveData<Boolean> var, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    public void setItem(LoadingDialog2 Item) {
        this.mItem = Item;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    protected void executeBindings() {
        long j;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        LoadingDialog2 Item = this.mItem;
        // Mask 7 covers every bit, so each pass re-registers slot 0 against the current item's
        // LiveData and reapplies the animation; a null item or a null LiveData passes null to the
        // adapter.
        if ((7 & j) != 0) {
            Boolean bool = null;
            LiveData<Boolean> enabled = Item != null ? Item.getVisibleState() : null;
            updateLiveDataRegistration(0, enabled);
            if (enabled != null) {
                bool = enabled.getValue();
            }
            BindingAdapters.setSpinnerAnimation(this.imageView, bool);
        }
    }
}
