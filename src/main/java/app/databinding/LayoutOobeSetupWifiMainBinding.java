package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.quavorio.oobe.wifi.APListAdapter;
import com.quavorio.oobe.wifi.WiFiOOBEDialog;
import com.quavorio.oobe.wifi.WiFiOOBEViewModel;
import com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase;

/**
 * The base of the binding of layout layout_oobe_setup_wifi_main, as WifiOobeBindingImpl includes it:
 * the dialog, the flow state, the view model and the network list's adapter that it passes down;
 * the page lists the networks that the speaker reports.
 */
public abstract class LayoutOobeSetupWifiMainBinding extends ViewDataBinding {
    public final RecyclerView networkList;
    protected APListAdapter adapter;
    protected WiFiOOBEDialog dialog;
    protected WiFiOOBEFlowBase flow;
    protected WiFiOOBEViewModel viewModel;

    protected LayoutOobeSetupWifiMainBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView networkList) {
        super(bindingComponent, root, localFieldCount);
        this.networkList = networkList;
    }

    public abstract void setAdapter(APListAdapter adapter);

    public abstract void setDialog(WiFiOOBEDialog dialog);

    public abstract void setFlow(WiFiOOBEFlowBase flow);

    public abstract void setViewModel(WiFiOOBEViewModel viewModel);
}
