package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.quavorio.oobe.wifi.WiFiOOBEDialog;
import com.quavorio.oobe.wifi.WiFiOOBEViewModel;
import com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase;

/**
 * The base of the binding of layout layout_oobe_setup_wifi_main, as WifiOobeBindingImpl includes it:
 * the dialog, the flow state and the view model that it passes down.
 */
public abstract class LayoutOobeSetupWifiMainBinding extends ViewDataBinding {
    protected WiFiOOBEDialog dialog;
    protected WiFiOOBEFlowBase flow;
    protected WiFiOOBEViewModel viewModel;

    protected LayoutOobeSetupWifiMainBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setDialog(WiFiOOBEDialog dialog);

    public abstract void setFlow(WiFiOOBEFlowBase flow);

    public abstract void setViewModel(WiFiOOBEViewModel viewModel);
}
