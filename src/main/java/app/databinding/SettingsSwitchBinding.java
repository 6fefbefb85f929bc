/*
 * Binds a settings switch row that has no variables. The constructor collects fifteen views and
 * passes them to the base class, and executeBindings has nothing to apply beyond clearing the
 * dirty flags. hasPendingBindings reports true only between construction or invalidateAll and the
 * next executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds;

public class SettingsSwitchBinding extends SettingsSwitchBindingBase {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The static block assigns indices 1 to 14 to the row's child ids. The root frame, which has
     * no entry, takes index 0, which gives the fifteen slots requested from mapBindings.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1L;

    public SettingsSwitchBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private SettingsSwitchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor's parameter order does not follow the index order. For example,
        // index 5, the Switch, comes first, while index 0, the root FrameLayout, is sixth. Any
        // change to the static map means rechecking each cast here.
        super(bindingComponent, root, 0, (Switch)bindings[5], (ConstraintLayout)bindings[3], (ImageView)bindings[6], (ImageView)bindings[2], (ConstraintLayout)bindings[1], (FrameLayout)bindings[0], (TextView)bindings[4], (TextView)bindings[7], (TextView)bindings[9], (TextView)bindings[13], (TextView)bindings[8], (TextView)bindings[14], (TextView)bindings[10], (TextView)bindings[12], (TextView)bindings[11]);
        this.rootFrame.setTag((Object)null);
        setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0L) {
                return false;
            }
        }

        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields were registered, so no observed change can arrive to mark anything
        // dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are cleared without being read, because no view depends on them.
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }

    }

    static {
        sViewsWithIds.put(ResourceIds.switchContentLayout, 1);
        sViewsWithIds.put(ResourceIds.switchIcon, 2);
        sViewsWithIds.put(ResourceIds.switchRowLayout, 3);
        sViewsWithIds.put(ResourceIds.switchLabel, 4);
        sViewsWithIds.put(ResourceIds.settingSwitch, 5);
        sViewsWithIds.put(ResourceIds.switchInfoIcon, 6);
        sViewsWithIds.put(ResourceIds.switchDescription, 7);
        sViewsWithIds.put(ResourceIds.switchStatusText, 8);
        sViewsWithIds.put(ResourceIds.switchSummaryText, 9);
        sViewsWithIds.put(ResourceIds.switchHintText, 10);
        sViewsWithIds.put(ResourceIds.switchValueText, 11);
        sViewsWithIds.put(ResourceIds.switchNoteText, 12);
        sViewsWithIds.put(ResourceIds.switchFooterText, 13);
        sViewsWithIds.put(ResourceIds.switchTipText, 14);
    }
}
