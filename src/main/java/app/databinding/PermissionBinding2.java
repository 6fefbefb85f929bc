/*
 * Binds a permission prompt's two clickable views to a dialog object. Two ClickHandler instances,
 * created with ids 1 and 2, call back into onClick, which forwards to closeDialog or
 * requestPermissionOrDismiss on whatever dialog is set at that moment. No view shows dialog data,
 * so executeBindings only attaches the listeners.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds;
import app.callback.ClickHandler;
import com.quavorio.permission.PermissionRequestDialog;

public class PermissionBinding2 extends AbstractPermissionBinding implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Three id-only views take slots 3 to 5 of the six-slot array built in the public constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ResourceIds.titleText, 3);
        sViewsWithIds.put(ResourceIds.permissionImage, 4);
        sViewsWithIds.put(ResourceIds.messageText, 5);
    }

    // 0x1: permission, 0x2: click listeners
    private long mDirtyFlags = -1L;
    private final android.view.View.OnClickListener firstListener;
    private final android.view.View.OnClickListener secondListener;

    public PermissionBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    /**
     * Always false: the superclass gets a local field count of 0, so no observable is registered
     * to report changes.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void onClick(int viewId, View view) {
        // viewId is the id given to ClickHandler. The dialog is copied to a local before the null
        // check, and a click with no dialog does nothing.
        switch (viewId) {
            case 1:
                PermissionRequestDialog permission1 = permission;
                if (permission1 != null) {
                    permission1.closeDialog();
                }
                break;
            case 2:
                PermissionRequestDialog permission2 = permission;
                if (permission2 != null) {
                    permission2.requestPermissionOrDismiss();
                }
                break;
        }
    }

    @Override
    public void setPermission(PermissionRequestDialog permission) {
        // Bit 0x1 is never tested in executeBindings, so this rebind changes no view. Clicks pick
        // up the new dialog because onClick reads the field each time.
        this.permission = permission;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Bit 0x2 comes only from the initial -1 and from invalidateAll, so listeners are attached
        // once per full invalidation.
        if ((dirtyFlags & 0x2L) != 0) {
            this.button.setOnClickListener(secondListener);
            this.imageSecond.setOnClickListener(firstListener);
        }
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
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    private PermissionBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (com.galsaza.view.component.ComponentButton) bindings[2], (androidx
                .constraintlayout.widget.ConstraintLayout) bindings[0], (android.widget.ImageView) bindings[4],
                (android.widget.ImageView) bindings[1], (android.widget.TextView) bindings[5], (android.widget
                        .TextView) bindings[3]);
        this.button.setTag(null);
        this.layout.setTag(null);
        this.imageSecond.setTag(null);
        setRootTag(root);
        // listeners
        firstListener = new ClickHandler(this, 1);
        // secondListener carries id 2, so button runs requestPermissionOrDismiss; firstListener
        // carries id 1, so imageSecond runs closeDialog.
        secondListener = new ClickHandler(this, 2);
        // Comes after both listeners exist, since the 0x2 pass it triggers attaches them.
        invalidateAll();
    }

}
