/*
 * Declares an abstract data-binding base for a dialog layout with an icon, a title, a message and
 * two action texts. The constructor stores those five views, handed over by a generated subclass,
 * as public final fields. The dialog variable lives in a protected field that a subclass's
 * setDialog can fill and that getDialog reads back. inflate builds an instance from the layout id
 * in ResourceIds2 through ViewDataBinding.inflateInternal.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;
import com.quavorio.va.VAAlexaIncludeDialog;

public abstract class AlexaIncludeDialogBinding extends ViewDataBinding {

    // views
    public final ImageView icon;
    public final TextView titleText;
    public final TextView messageText;
    public final TextView positiveText;
    public final TextView negativeText;
    // variables
    protected VAAlexaIncludeDialog dialog;

    protected AlexaIncludeDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                        ImageView icon, TextView titleText, TextView messageText,
                                        TextView positiveText, TextView negativeText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.titleText = titleText;
        this.messageText = messageText;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
    }

    public static AlexaIncludeDialogBinding inflate(LayoutInflater inflater) {
        // Uses the app-wide default binding component from DataBindingUtil, so callers need not
        // pass one.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AlexaIncludeDialogBinding inflate(LayoutInflater inflater,
                                                    Object component) {
        // A null parent with attachToParent false returns the inflated root unattached; the caller
        // adds getRoot() to a container itself.
        return ViewDataBinding.<AlexaIncludeDialogBinding>inflateInternal(inflater,
                ResourceIds2.vaAlexaIncludeDialog, null, false, component);
    }

    public abstract void setDialog(VAAlexaIncludeDialog Dialog);

    /**
     * Returns null until a subclass assigns dialog.
     */
    public VAAlexaIncludeDialog getDialog() {
        return dialog;
    }
}
