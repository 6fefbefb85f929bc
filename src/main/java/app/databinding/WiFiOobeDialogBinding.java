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
 * Abstract base for the Wi-Fi OOBE dialog layout. It holds three views, and the concrete subclass
 * implements the setters for the dialog, flow and view model variables.
 */
public abstract class WiFiOobeDialogBinding extends ViewDataBinding {

    public final ComponentButtonDoubleMini connectButton;
    public final ImageView iconImage;
    public final TextView messageText;
    protected WiFiOOBEDialog dialog;
    protected WiFiOOBEFlowBase flow;
    protected WiFiOOBEViewModel viewModel;

    /**
     * The views are assigned once here and never change afterwards. localFieldCount goes straight
     * to ViewDataBinding.
     */
    protected WiFiOobeDialogBinding(final Object bindingComponent, final View root, final int localFieldCount, final ImageView iconImage, final ComponentButtonDoubleMini connectButton, final TextView messageText) {
        super(bindingComponent, root, localFieldCount);
        this.iconImage = iconImage;
        this.connectButton = connectButton;
        this.messageText = messageText;
    }

    public abstract void setDialog(final WiFiOOBEDialog dialog);

    public abstract void setFlow(final WiFiOOBEFlowBase flow);

    public abstract void setViewModel(final WiFiOOBEViewModel viewModel);

    public WiFiOOBEDialog getDialog() {
        return dialog;
    }

    public WiFiOOBEFlowBase getFlow() {
        return flow;
    }

    public WiFiOOBEViewModel getViewModel() {
        return viewModel;
    }
}
