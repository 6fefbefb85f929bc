/*
 * Abstract data-binding base for the full-screen no-internet dialog layout. It holds six views
 * captured by a generated subclass and the dialog variable that the subclass's setDialog stores.
 * inflate inflates the layout resource and returns the binding created for it, cast to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;
import com.quavorio.common.dialog.FullScreenNoInternetDialog;

public abstract class BaseDialogBinding extends ViewDataBinding {

    public final FrameLayout contentFrame;
    public final ImageView rightIcon;
    public final ImageView leftIcon;
    public final TextView messageText;
    public final TextView titleText;
    public final TextView buttonText;
    // variables
    protected FullScreenNoInternetDialog mDialog;

    /**
     * Views arrive in the order title, left icon, right icon, content frame, message, button,
     * which differs from the field order. localFieldCount sizes the base class's table of observed
     * fields.
     */
    protected BaseDialogBinding(Object bindingComponent, View root, int localFieldCount, TextView titleText, ImageView leftIcon, ImageView rightIcon, FrameLayout contentFrame, TextView messageText, TextView buttonText) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.contentFrame = contentFrame;
        this.messageText = messageText;
        this.buttonText = buttonText;
    }

    public abstract void setDialog(FullScreenNoInternetDialog Dialog);

    public static BaseDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent set for the app.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static BaseDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // root and attachToRoot go to the inflation unchanged. The cast fails if that layout does
        // not produce a BaseDialogBinding.
        return (BaseDialogBinding) ViewDataBinding.inflateInternal(inflater, ResourceIds2.fullScreenNoInternetDialog, root, attachToRoot, bindingComponent);
    }

    public FullScreenNoInternetDialog getDialog() {
        // Null until a subclass's setDialog stores a value.
        return mDialog;
    }
}
