/*
 * Binding for a settings list layout with a LinearLayout root and seven views located by resource
 * id, with no variables to observe. The constructor maps eight slots and passes seven of them to
 * ScreenBinding. It then clears the root's tag and marks the binding dirty. Because
 * executeBindings only clears the flag, a rebind never changes any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds;

public class SettingsListBinding extends ScreenBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids map to slots 1 to 7; slot 0 is the root, so mapBindings is told there are 8 slots.
     */
    private static final SparseIntArray sViewIds = new SparseIntArray();
    static {
        sViewIds.put(ResourceIds.settingsConstraintLayout, 1);
        sViewIds.put(ResourceIds.settingsFirstImage, 2);
        sViewIds.put(ResourceIds.settingsSecondImage, 3);
        sViewIds.put(ResourceIds.settingsThirdImage, 4);
        sViewIds.put(ResourceIds.settingsView, 5);
        sViewIds.put(ResourceIds.settingsFirstText, 6);
        sViewIds.put(ResourceIds.settingsSecondText, 7);
    }
    // views
    private final android.widget.LinearLayout mboundView0;

    public SettingsListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewIds));
    }
    private SettingsListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts are positional. The first ImageView argument is bindings[4], which sViewIds
        // gives to settingsThirdImage, and bindings[2] (settingsFirstImage) comes third. Zero
        // local fields means nothing is observed.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.view.View) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets bit 0x1 so hasPendingBindings reports true until the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // No views are updated; the flag is cleared so hasPendingBindings turns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffff_ffff_ffff_ffffL;
}
