/*
 * Binds the unpair-Bluetooth dialog layout. Its three views go to UnpairBtDialogBinding, and
 * setDialog stores the dialog, raises bit 1 and requests a pass. executeBindings only clears the
 * flags, so the stored dialog is not read here and setting it changes no view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import app.ids.ResourceIds2;
import com.quavorio.oobe.UnpairBtDialog;
import com.quavorio.widget.ComponentButtonDoubleMini;

/**
 * The binding of layout layout_unpair_bt_dialog: its views are found by tag (binding_1 to binding_3) and handed to
 * UnpairBtDialogBinding; the variables are kept for the screen that sets them.
 */
public class LayoutUnpairBtDialogBindingImpl extends UnpairBtDialogBinding {

    private long mDirtyFlags = -1L;

    public LayoutUnpairBtDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private LayoutUnpairBtDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 is the close image, 2 the double mini button and 3 the message text. Slot 0, the
        // root, has its tag cleared on the next line.
        super(bindingComponent, root, 0, (ImageView) bindings[1], (ComponentButtonDoubleMini) bindings[2], (TextView) bindings[3]);
        ((android.widget.FrameLayout) bindings[0]).setTag(null);
        this.closeImage.setTag(null);
        this.buttons.setTag(null);
        this.messageText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setDialog(UnpairBtDialog dialog) {
        this.dialog = dialog;
        synchronized (this) {
            // Taken under the lock so it cannot interleave with executeBindings resetting the
            // flags.
            mDirtyFlags |= 1L;
        }
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The layout binds no expressions: a pass only clears the pending flags.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
