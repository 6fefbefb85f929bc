/*
 * Abstract data-binding base for the auto player off dialog layout. It holds final references to
 * the layout's cover image, content container and six text views, plus the dialog object the
 * layout binds to. A concrete subclass implements setDialog. Callers get an instance through
 * inflate, which builds the layout resource through the data binding library and casts the result
 * to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;
import com.quavorio.music.AutoPlayerOffDialog;

public abstract class AutoPlayerOffDialogBinding extends ViewDataBinding {
    public final ImageView coverImage;
    public final ConstraintLayout contentLayout;
    public final TextView titleText;
    public final TextView messageText;
    public final TextView okText;
    public final TextView cancelText;
    public final TextView linkText;
    public final TextView footerText;
    /**
     * Layout variable written by subclasses through setDialog and read back by getDialog; it stays
     * null until a subclass stores a value.
     */
    protected AutoPlayerOffDialog dialog;

    protected AutoPlayerOffDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView coverImage, ConstraintLayout contentLayout, TextView titleText,
            TextView messageText, TextView okText, TextView cancelText, TextView linkText,
            TextView footerText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coverImage = coverImage;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.messageText = messageText;
        this.okText = okText;
        this.cancelText = cancelText;
        this.linkText = linkText;
        this.footerText = footerText;
    }

    public abstract void setDialog(AutoPlayerOffDialog dialog);

    /**
     * Delegates with whatever default component DataBindingUtil currently holds, so callers need
     * not supply one.
     */
    public static AutoPlayerOffDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AutoPlayerOffDialogBinding inflate(LayoutInflater inflater,
            Object component) {
        // The layout is inflated with no parent and attachToRoot false, so the caller must add
        // getRoot() to a view hierarchy itself. The cast throws ClassCastException if that layout
        // is bound to another binding class.
        return (AutoPlayerOffDialogBinding) ViewDataBinding.inflateInternal(inflater, ResourceIds2.autoPlayerOffDialog, null, false, component);
    }

    public AutoPlayerOffDialog getDialog() {
        return dialog;
    }
}
