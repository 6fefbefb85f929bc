/*
 * Declares no view references, only three bindable variables: a BleOobeDialog, a BleOobeViewModel
 * and a BaseAuthFlow. A concrete subclass implements all three setters; only flow has a getter,
 * which returns null until setFlow has stored a value.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.oobe.BleOobeDialog;
import app.oobe.BleOobeViewModel;

import com.quavorio.oobe.ble.flow.BaseAuthFlow;

public abstract class OobeBleFlowBinding extends ViewDataBinding {

    protected BleOobeDialog bleSetupState;

    protected BleOobeViewModel wifiSetupState;

    protected BaseAuthFlow flow;

    protected OobeBleFlowBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setBleSetupState(BleOobeDialog bleSetupState);

    public abstract void setFlow(BaseAuthFlow flow);

    public abstract void setWifiSetupState(BleOobeViewModel wifiSetupState);

    public BaseAuthFlow getFlow() {
        return flow;
    }
}
