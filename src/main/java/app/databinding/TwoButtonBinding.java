/*
 * Declares the negative button, positive button and message views of the twoButton layout, and
 * inflates that layout with no parent and without attaching it. After inflation, callers pass the
 * ActionDialog through setDialog and read it back with getDialog.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;
import com.quavorio.calibration.ActionDialog;
import com.galsaza.view.component.ComponentButton;

/**
 * Abstract binding holding the negative and positive buttons and the message text. setDialog
 * is left to subclasses, with mCalibration as the declared field.
 */
public abstract class TwoButtonBinding extends ViewDataBinding {

    /**
     * getDialog returns this field directly.
     */
    protected ActionDialog mCalibration;
    public final ComponentButton negativeButton;
    public final ComponentButton positiveButton;
    public final TextView messageText;

    protected TwoButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
                               ComponentButton negativeButton, ComponentButton positiveButton, TextView messageText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.negativeButton = negativeButton;
        this.positiveButton = positiveButton;
        this.messageText = messageText;
    }

    public abstract void setDialog(ActionDialog calibration);

    public ActionDialog getDialog() {
        return mCalibration;
    }

    /**
     * Uses the default binding component held by DataBindingUtil.
     */
    public static TwoButtonBinding inflate(LayoutInflater inflater) {
        return inflateWith(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TwoButtonBinding inflateWith(LayoutInflater inflater, Object bindingComponent) {
        return inflateInternal(inflater, ResourceIds2.twoButton, null, false, bindingComponent);
    }
}
