/*
 * Holds the binding of a debug dialog's OTA percent layout: one nested binding and the dialog
 * variable, which the subclass sets and getDialog reads back.
 */
package app.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import com.galsaza.app.debug.WiFiOOBEOtaPercentDebugDialog;

/**
 * The base of the OtaPercentBindingImpl binding: its views and variables; OtaPercentBindingImpl sets them.
 */
public abstract class OtaPercentBinding extends ViewDataBinding {
    /**
     * This child is itself a binding, not a View, so the included layout's views are reached
     * through it.
     */
    public final WifiOtaBindingBase view1;

    protected WiFiOOBEOtaPercentDebugDialog dialog;

    protected OtaPercentBinding(Object bindingComponent, View root, int localFieldCount, WifiOtaBindingBase view1) {
        super(bindingComponent, root, localFieldCount);
        this.view1 = view1;
    }

    public abstract void setDialog(WiFiOOBEOtaPercentDebugDialog dialog);

    public WiFiOOBEOtaPercentDebugDialog getDialog() {
        return dialog;
    }
}
