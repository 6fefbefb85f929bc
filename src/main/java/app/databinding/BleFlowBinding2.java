/*
 * Declares three @Bindable variables for a BLE setup layout: bleState holds the dialog, bleStep
 * the view model and bleFlow the auth flow. Only the abstract setters, which a subclass
 * implements, assign them, and no getters or view fields exist.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.oobe.BleOobeDialog;
import app.oobe.BleOobeViewModel;
import com.quavorio.oobe.ble.flow.BaseAuthFlow;

public abstract class BleFlowBinding2 extends ViewDataBinding {
    @Bindable
    protected BleOobeDialog bleState;
    @Bindable
    protected BleOobeViewModel bleStep;
    @Bindable
    protected BaseAuthFlow bleFlow;

    protected BleFlowBinding2(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setBleState(BleOobeDialog bleState);

    public abstract void setBleFlow(BaseAuthFlow bleFlow);

    public abstract void setBleStep(BleOobeViewModel bleStep);
}
