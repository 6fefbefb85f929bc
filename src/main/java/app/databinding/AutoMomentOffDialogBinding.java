/*
 * Binds the auto moment off dialog layout to its view references and to a dialog variable whose
 * setter a concrete subclass provides. Callers get an instance from the static inflate methods,
 * which build it from the layout resource with no parent, so the returned root is detached and the
 * caller attaches it. The dialog object is then passed in through setDialog.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;

import com.quavorio.moment.AutoMomentOffDialog;

public abstract class AutoMomentOffDialogBinding extends ViewDataBinding {

    /**
     * Bound variable returned by getDialog; it stays null until a subclass setter assigns it.
     */
    protected AutoMomentOffDialog dialog;

    public final ImageView iconImage;
    public final TextView messageText;
    public final TextView titleText;
    public final TextView textView1;
    public final TextView textView2;
    public final TextView textView3;
    public final TextView textView4;

    protected AutoMomentOffDialogBinding(Object component, View root, int localFieldCount, ImageView iconImage, TextView titleText, TextView messageText, TextView textView1, TextView textView2, TextView textView3, TextView textView4) {
        super(component, root, localFieldCount);
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.messageText = messageText;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
    }

    public abstract void setDialog(AutoMomentOffDialog dialog);

    /**
     * Delegates to the overload with the default component registered in DataBindingUtil, so an
     * inflater is all a caller needs.
     */
    public static AutoMomentOffDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * A null parent and attach set to false give a root that is not in any hierarchy. The cast
     * relies on the layout producing a binding of this type.
     */
    @Deprecated
    public static AutoMomentOffDialogBinding inflate(LayoutInflater inflater, Object component) {
        return (AutoMomentOffDialogBinding) ViewDataBinding.inflateInternal(inflater, ResourceIds2.auto_moment_off_dialog, null, false, component);
    }

    public AutoMomentOffDialog getDialog() {
        return dialog;
    }
}
