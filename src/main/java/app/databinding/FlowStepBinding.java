/*
 * Abstract base for a flow-step layout's data binding. It holds two icons, a double mini button
 * and a title as final view fields, and three bound variables that a subclass fills through the
 * abstract setters.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import app.oobe.BleOobeDialog;
import app.oobe.BleOobeViewModel;
import com.quavorio.oobe.ble.flow.BaseAuthFlow;
import com.quavorio.widget.ComponentButtonDoubleMini;

public abstract class FlowStepBinding extends ViewDataBinding {

    @NonNull
    public final ImageView primaryIcon;

    @NonNull
    public final ImageView secondaryIcon;

    @NonNull
    public final ComponentButtonDoubleMini actionButton;

    @NonNull
    public final TextView titleText;

    protected BaseAuthFlow bleFlow;

    protected BleOobeDialog callbacks;

    protected BleOobeViewModel sodState;

    protected FlowStepBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView primaryIcon, ImageView secondaryIcon, ComponentButtonDoubleMini actionButton, TextView titleText) {
        // The local field count fixes how many observable slots the subclass may register; the
        // view references are stored exactly as passed.
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryIcon = primaryIcon;
        this.secondaryIcon = secondaryIcon;
        this.actionButton = actionButton;
        this.titleText = titleText;
    }

    public abstract void setBleFlow(BaseAuthFlow bleFlow);
    public abstract void setCallbacks(BleOobeDialog callbacks);
    public abstract void setSodState(BleOobeViewModel sodState);

}
