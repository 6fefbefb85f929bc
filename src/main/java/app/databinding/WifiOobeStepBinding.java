package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.quavorio.oobe.wifi.WiFiOOBEDialog;
import com.quavorio.oobe.wifi.WiFiOOBEViewModel;
import com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase;

/**
 * Base for a step layout that exposes no views, only the flow, view-model and dialog variables
 * that a subclass sets; the getters return the stored values, or null before they are assigned.
 */
public abstract class WifiOobeStepBinding extends ViewDataBinding {
    protected WiFiOOBEFlowBase mFlow;
    protected WiFiOOBEViewModel mViewModel;
    protected WiFiOOBEDialog mDialog;

    protected WifiOobeStepBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        // With no view fields, the base class receives only the root and the local field count.
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setFlow(WiFiOOBEFlowBase Flow);
    public abstract void setViewModel(WiFiOOBEViewModel ViewModel);
    public abstract void setDialog(WiFiOOBEDialog Dialog);

    public WiFiOOBEFlowBase getFlow() {
        return mFlow;
    }

    public WiFiOOBEViewModel getViewModel() {
        return mViewModel;
    }

    public WiFiOOBEDialog getDialog() {
        return mDialog;
    }
}
