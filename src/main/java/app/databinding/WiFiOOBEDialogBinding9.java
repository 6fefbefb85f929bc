/*
 * Declares the Wi-Fi setup dialog's three views and the three objects a concrete subclass binds to
 * them: the dialog, its flow and its view model. Each object has an abstract setter and a getter
 * that returns the protected field, which stays null until the subclass assigns it.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.quavorio.oobe.wifi.WiFiOOBEDialog;
import com.quavorio.oobe.wifi.WiFiOOBEViewModel;
import com.quavorio.widget.ComponentButtonDoubleMini;

public abstract class WiFiOOBEDialogBinding9 extends ViewDataBinding {

    public final ImageView closeImage;

    public final ComponentButtonDoubleMini actionButton;

    public final TextView messageText;

    protected WiFiOOBEDialog dialog;

    protected com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase flow;

    protected WiFiOOBEViewModel viewModel;

    /**
     * Only the views come through the constructor. The dialog, flow and view model start out null
     * and are attached later through their setters.
     */
    protected WiFiOOBEDialogBinding9(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView closeImage, ComponentButtonDoubleMini actionButton, TextView messageText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeImage = closeImage;
        this.actionButton = actionButton;
        this.messageText = messageText;
    }

    public abstract void setDialog(WiFiOOBEDialog dialog);

    public abstract void setFlow(com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase flow);

    public abstract void setViewModel(WiFiOOBEViewModel viewModel);

    public WiFiOOBEDialog getDialog() {
        return dialog;
    }

    public com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase getFlow() {
        return flow;
    }

    public WiFiOOBEViewModel getViewModel() {
        return viewModel;
    }
}
