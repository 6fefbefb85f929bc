/*
 * Binds the battery item layout without any variable. The constructor finds the root and the three
 * id-mapped views and requests one bind. executeBindings only clears the dirty flags, because
 * nothing is bound to data.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quavorio.hkone.BatteryView;
import app.ids.ResourceIds;

public class BatteryStatusBinding3 extends BatteryItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The image, battery and text views are found by resource id into slots 1 to 3; the root
     * layout takes slot 0.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ResourceIds.batteryImage, 1);
        sViewsWithIds.put(ResourceIds.batteryView, 2);
        sViewsWithIds.put(ResourceIds.batteryText, 3);
    }

    // views
    private final LinearLayout rootLayout;
    // Stateful
    private long dirtyFlags = -1L;

    public BatteryStatusBinding3(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private BatteryStatusBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (BatteryView) bindings[2]
                , (ImageView) bindings[1]
                , (TextView) bindings[3]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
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
        synchronized (this) {
            // 0x1 is the only bit this binding uses, and it stands for a full invalidate.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // With no variables or listeners there is nothing to apply, so clearing the flags is the
        // whole bind and makes hasPendingBindings return false.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
