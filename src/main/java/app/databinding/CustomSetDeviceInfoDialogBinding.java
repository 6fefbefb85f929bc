/*
 * Abstract data-binding base for a dialog with a title, a name EditText, a content container and a
 * button row, bound to a CustomSetDeviceInfoDialog. Subclasses implement setDialog. The static
 * inflate methods take a parent and an attach flag and hand both to the data binding library.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;
import com.quavorio.CustomSetDeviceInfoDialog;

public abstract class CustomSetDeviceInfoDialogBinding extends ViewDataBinding {
    public final TextView titleText;
    public final ConstraintLayout contentLayout;
    public final EditText nameEdit;
    public final LinearLayout buttonLayout;

    /**
     * Layout variable read through getDialog; it is null until a subclass stores one.
     */
    protected CustomSetDeviceInfoDialog dialog;

    protected CustomSetDeviceInfoDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView titleText, ConstraintLayout contentLayout,
            EditText nameEdit, LinearLayout buttonLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.nameEdit = nameEdit;
        this.buttonLayout = buttonLayout;
    }

    public abstract void setDialog(CustomSetDeviceInfoDialog dialog);

    /**
     * Unlike the parentless inflate variants, this one takes a parent, so layout params are
     * resolved against root. When attachToRoot is true, the view is also added to root.
     */
    public static CustomSetDeviceInfoDialogBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CustomSetDeviceInfoDialogBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot, Object component) {
        // root and attachToRoot are passed through to inflateInternal unchanged; the cast assumes
        // the layout is bound to this class.
        return (CustomSetDeviceInfoDialogBinding) ViewDataBinding.inflateInternal(inflater, ResourceIds2.customSetDeviceInfoDialog, root, attachToRoot, component);
    }

    public CustomSetDeviceInfoDialog getDialog() {
        return dialog;
    }
}
