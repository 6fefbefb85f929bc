/*
 * Declares the unpair dialog's views and the dialog object a concrete subclass binds to them.
 * inflate builds the layout through the data binding runtime and casts the result to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;

import com.quavorio.oobe.UnpairBtDialog;
import com.quavorio.widget.ComponentButtonDoubleMini;

public abstract class UnpairBtDialogBinding extends ViewDataBinding {

    public final ImageView closeImage;

    public final ComponentButtonDoubleMini buttons;

    public final TextView messageText;

    protected UnpairBtDialog dialog;

    protected UnpairBtDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView closeImage, ComponentButtonDoubleMini buttons, TextView messageText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeImage = closeImage;
        this.buttons = buttons;
        this.messageText = messageText;
    }

    public abstract void setDialog(UnpairBtDialog dialog);

    /**
     * Uses the default binding component, which is null when none has been set.
     */
    public static UnpairBtDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static UnpairBtDialogBinding inflate(LayoutInflater inflater,
            Object component) {
        // Inflated with no parent and not attached. The cast holds only if the runtime maps this
        // layout to a subclass of this type.
        return (UnpairBtDialogBinding) ViewDataBinding.inflateInternal(inflater, ResourceIds2.unpairBtDialog, null, false, component);
    }

    public UnpairBtDialog getDialog() {
        return dialog;
    }
}
