package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.lifecycle.g0_2;

import com.quavorio.BindingAdapters;
import com.quavorio.LoadingDialog2;

/**
 * Dirty bits: 1 = visible state changed, 2 = item replaced, 4 = full rebind. Mask 7 covers all
 * three.
 */
public class SingleImageBinding2 extends ImageItemBinding {
    private static final androidx.databinding.p_2.i_2 sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags;
    private final LinearLayout root;

    public SingleImageBinding2(androidx.databinding.f_2 bindingComponent, View root) {
        this(bindingComponent, root, androidx.databinding.p_2.F(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private SingleImageBinding2(androidx.databinding.f_2 bindingComponent, View root, Object[] bindings) {
        // One local field, id 0, for the item's visible state.
        super(bindingComponent, root, 1, (ImageView) bindings[1]);
        this.mDirtyFlags = -1;
        this.imageView.setTag(null);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        S(root);
        C();
    }

    public void C() {
        synchronized (this) {
            // Assigns rather than ORs. Bit 4 is inside mask 7, so a full rebind re-reads the
            // visible state.
            this.mDirtyFlags = 4;
        }
        M();
    }

    public boolean A() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    public boolean H(int localFieldId, Object variable, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onChangeEnabled((g0_2) variable, fieldId);
    }

    private boolean onChangeEnabled(g0_2<Boolean> var, int bindsId) {
        if (bindsId == 0) {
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
        super.M();
    }

    protected void m() {
        long j;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        LoadingDialog2 Item = this.mItem;
        // Any dirty bit re-reads the state. With no item, null is passed to setSpinnerAnimation.
        if ((7 & j) != 0) {
            Boolean bool = null;
            g0_2<Boolean> enabled = Item != null ? Item.getVisibleState() : null;
            U(0, enabled);
            if (enabled != null) {
                bool = enabled.e();
            }
            BindingAdapters.setSpinnerAnimation(this.imageView, bool);
        }
    }
}
