/*
 * Abstract data binding base for a dialog layout with a close icon, a ComponentButtonDoubleMini, a
 * container and a message text view. It carries three variables: a flow, the dialog and a view
 * model. Each is assigned by a subclass's setter and read back through the getters here.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.quavorio.oobe.wifi.WiFiOOBEDialog;
import com.quavorio.oobe.wifi.WiFiOOBEViewModel;
import com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase;
import com.quavorio.widget.ComponentButtonDoubleMini;

public abstract class WiFiOOBEDialogBindingBase extends ViewDataBinding {

    public final ImageView closeIcon;

    public final ComponentButtonDoubleMini doubleButton;

    public final ConstraintLayout container;

    public final TextView messageText;

    /**
     * All three variables start as null, so each getter returns null unless a subclass has
     * assigned the matching field.
     */
    protected WiFiOOBEFlowBase flow;

    protected WiFiOOBEDialog dialog;

    protected WiFiOOBEViewModel viewModel;

    public abstract void setFlow(WiFiOOBEFlowBase flow);

    public abstract void setDialog(WiFiOOBEDialog dialog);

    public abstract void setViewModel(WiFiOOBEViewModel viewModel);

    protected WiFiOOBEDialogBindingBase(Object _bindingComponent, View _root
        , int _localFieldCount, ImageView closeIcon, ComponentButtonDoubleMini doubleButton
        , ConstraintLayout container, TextView messageText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeIcon = closeIcon;
        this.doubleButton = doubleButton;
        this.container = container;
        this.messageText = messageText;
    }

    public WiFiOOBEFlowBase getFlow() {
        return flow;
    }

    public WiFiOOBEDialog getDialog() {
        return dialog;
    }

    public WiFiOOBEViewModel getViewModel() {
        return viewModel;
    }
}
