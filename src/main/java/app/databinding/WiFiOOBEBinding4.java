/*
 * Holds the three views and three variables of a data-binding layout. A concrete subclass
 * implements the setters and the rebinding that ViewDataBinding drives. The subclass is built with
 * the views already found, then receives its dialog, flow handler and view model through the
 * abstract setters. Two of those variables, dialog and viewModel, can be read back through
 * getters.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.quavorio.oobe.wifi.WiFiOOBEDialog;
import com.quavorio.oobe.wifi.WiFiOOBEViewModel;
import com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase;
import com.quavorio.widget.ComponentButtonDoubleMini;

/**
 * Base for the Wi-Fi setup layout. dialog, viewModel and flowHandler are bound variables written
 * through the abstract setters. The three views are final and set once at construction.
 */
public abstract class WiFiOOBEBinding4 extends ViewDataBinding {
    protected WiFiOOBEDialog dialog;
    protected WiFiOOBEViewModel viewModel;
    protected WiFiOOBEFlowBase flowHandler;
    public final ComponentButtonDoubleMini actionButton;
    public final ImageView iconView;
    public final TextView messageText;
    /**
     * Views are passed by position in the order actionButton, iconView, messageText.
     * localFieldCount goes unchanged to ViewDataBinding as its count of observed fields.
     */
    protected WiFiOOBEBinding4(Object bindingComponent, View root_, int localFieldCount,
            ComponentButtonDoubleMini actionButton, ImageView iconView, TextView messageText) {
        super(bindingComponent, root_, localFieldCount);
        this.actionButton = actionButton;
        this.iconView = iconView;
        this.messageText = messageText;
    }
public abstract void setDialog(WiFiOOBEDialog dialog);

public abstract void setFlowHandler(WiFiOOBEFlowBase flowHandler);

public abstract void setViewModel(WiFiOOBEViewModel viewModel);

    /**
     * Returns the protected field, which stays null until a subclass assigns it.
     */
    public WiFiOOBEDialog getDialog() {
        return dialog;
    }

    public WiFiOOBEViewModel getViewModel() {
        return viewModel;
    }
}
