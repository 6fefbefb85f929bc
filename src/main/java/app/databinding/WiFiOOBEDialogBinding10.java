/*
 * Declares the abstract base for a WiFiOOBE dialog binding that holds no views of its own, only
 * three variables: a dialog, a view model and a flow. A subclass stores them through the abstract
 * setters, and each getter returns null until then.
 */
package app.databinding;

public abstract class WiFiOOBEDialogBinding10 extends androidx.databinding.ViewDataBinding {

    protected com.quavorio.oobe.wifi.WiFiOOBEDialog mDialog;
    protected com.quavorio.oobe.wifi.WiFiOOBEViewModel mViewModel;
    protected com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase mFlow;

    /**
     * Takes no view parameters, so only the root and the local field count reach ViewDataBinding.
     */
    protected WiFiOOBEDialogBinding10(Object _bindingComponent, android.view.View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    // variables
    public abstract void setDialog(com.quavorio.oobe.wifi.WiFiOOBEDialog dialog);
    public abstract void setViewModel(com.quavorio.oobe.wifi.WiFiOOBEViewModel viewModel);
    public abstract void setFlow(com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase flow);

    public com.quavorio.oobe.wifi.WiFiOOBEDialog getDialog() {
        return mDialog;
    }

    public com.quavorio.oobe.wifi.WiFiOOBEViewModel getViewModel() {
        return mViewModel;
    }

    public com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase getFlow() {
        return mFlow;
    }
}
