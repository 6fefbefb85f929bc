/*
 * Binds a connection-permission prompt with two tappable views. The grant button is wired to click
 * source 2, which calls openConnectionSettings. The secondary icon is wired to source 1, which
 * calls closeDialog. Both listeners are installed only on the full-invalidate bit 0x2. The
 * ConnectionPermissionDialog passed to setPermission is read from the field at each tap.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds;

import com.quavorio.permission.ConnectionPermissionDialog;
import com.galsaza.view.component.ComponentButton;

public class PermissionButtonsBinding extends PermissionBinding implements app.callback.ClickHandler.Listener {

    /**
     * No included layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 3 to 5 are found by id. Slots 0 to 2 (root, secondary icon and grant button) are
        // found by tag and untagged below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.permission_text_primary, 3);
        sViewsWithIds.put(ResourceIds.permission_image, 4);
        sViewsWithIds.put(ResourceIds.permission_text_secondary, 5);
    }
    /**
     * Replaced with 0x2 by invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1L;
    // listeners
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;

    public PermissionButtonsBinding(DataBindingComponent bindingComponent, View root) {
        // Six slots in total.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private PermissionButtonsBinding(DataBindingComponent bindingComponent, View root
            , Object[] bindings) {
        // The arguments follow the base constructor's parameter order, not slot order: slot 2
        // comes first, then 0, 4, 1, 5 and 3. A wrong slot here fails the cast with a
        // ClassCastException.
        super(bindingComponent, root, 0
                , (ComponentButton) bindings[2]
                , (ConstraintLayout) bindings[0]
                , (ImageView) bindings[4]
                , (ImageView) bindings[1]
                , (TextView) bindings[5]
                , (TextView) bindings[3]
                );
        this.grantButton.setTag(null);
        this.rootLayout.setTag(null);
        this.secondaryIcon.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new app.callback.ClickHandler(this, 2);
        mCallback2 = new app.callback.ClickHandler(this, 1);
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
                // 0x2 is the only bit executeBindings tests.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so this always returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void setPermission(ConnectionPermissionDialog Permission) {
        this.mPermission = Permission;
        synchronized(this) {
            // This bit is never tested in executeBindings; the listeners read this.mPermission at
            // click time, so no rebind is needed.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both listeners are fixed objects, so they are set together only on a full invalidate.
        if ((dirtyFlags & 0x2L) != 0) {

            this.grantButton.setOnClickListener(mCallback1);
            this.secondaryIcon.setOnClickListener(mCallback2);
        }
    }
    // callback impls
    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // An id other than 1 or 2 falls through and does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // permission
                ConnectionPermissionDialog permission = this.mPermission;
                // permission != null



                if ((permission) != (null)) {



                    // A tap before setPermission is ignored.
                    permission.closeDialog();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // permission
                ConnectionPermissionDialog permission = this.mPermission;
                // permission != null



                if ((permission) != (null)) {



                    // Source 2 is the grant button, so a granted tap opens the connection settings
                    // when a dialog is set.
                    permission.openConnectionSettings();
                }
                break;
            }
        }
    }

}
