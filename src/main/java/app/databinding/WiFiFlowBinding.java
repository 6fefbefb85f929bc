/*
 * Declares the title view of the Wi-Fi setup flow layout and the flow object a concrete subclass
 * binds to it. setFlow is abstract, and getFlow returns the stored flow, which is null until a
 * subclass sets it.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class WiFiFlowBinding extends ViewDataBinding {

    public final TextView titleText;

    protected com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase flow;

    protected WiFiFlowBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
    }

    public abstract void setFlow(com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase flow);

    public com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase getFlow() {
        return flow;
    }
}
