/*
 * Abstract data-binding base for the confirm dialog layout. It holds the OK button, the cancel
 * button and the message text that a generated subclass passes in, and keeps a ConfirmDialog in
 * two separate slots: a handler set here and a dialog that only subclasses assign through
 * setDialog. The inflate helpers build the layout from LayoutIds.dialog without attaching it and
 * cast the result to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.LayoutIds;
import com.galsaza.view.component.ComponentButton;
import com.galsaza.view.dlg.ConfirmDialog;

public abstract class DialogBinding extends ViewDataBinding {

    public final ComponentButton buttonCancel;
    public final ComponentButton buttonOk;
    public final TextView messageText;
    protected ConfirmDialog dialog;

    protected DialogBinding(final Object bindingComponent, final View root, final int localFieldCount, final ComponentButton buttonOk, final ComponentButton buttonCancel, final TextView messageText) {
        super(bindingComponent, root, localFieldCount);
        this.buttonOk = buttonOk;
        this.buttonCancel = buttonCancel;
        this.messageText = messageText;
    }

    public static DialogBinding inflate(final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogBinding inflate(final LayoutInflater inflater, final Object bindingComponent) {
        // The parent is null and attachToRoot is false, so the caller must add getRoot() to a view
        // hierarchy itself.
        return (DialogBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.dialog, null, false, bindingComponent);
    }

    protected ConfirmDialog mHandler;

    public void setHandler(ConfirmDialog handler) {
        this.mHandler = handler;
    }

    public ConfirmDialog getHandler() {
        return mHandler;
    }

    public abstract void setDialog(final ConfirmDialog dialog);

    public ConfirmDialog getDialog() {
        return dialog;
    }
}
