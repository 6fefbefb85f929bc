/*
 * Base binding for a Wi-Fi setup layout with back and close icons and a title. It holds three
 * variables for a concrete subclass to bind: the dialog, its view model and a flow object. The
 * subclass passes the views in and implements all three setters.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quavorio.oobe.wifi.WiFiOOBEDialog;
import com.quavorio.oobe.wifi.WiFiOOBEViewModel;
import com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase;

abstract public class WiFiOobeBinding extends androidx.databinding.ViewDataBinding {

    // views
    @androidx.annotation.NonNull
    public final ImageView backIcon;
    @androidx.annotation.NonNull
    public final ImageView closeIcon;
    @androidx.annotation.NonNull
    public final TextView titleText;
    // variables
    protected WiFiOOBEDialog mDialog;
    /**
     * Only the flow variable is annotated nullable, yet all three setters accept null.
     */
    protected WiFiOOBEViewModel mViewModel;
    @androidx.annotation.Nullable
    protected WiFiOOBEFlowBase mFlowViewModel;

    /**
     * The two icons are both ImageView, so their order must match the subclass's arguments.
     */
    protected WiFiOobeBinding(Object bindingComponent, View root, int localFieldCount
        , ImageView backIcon
        , ImageView closeIcon
        , TextView titleText
        ) {
        super(bindingComponent, root, localFieldCount);
        this.backIcon = backIcon;
        this.closeIcon = closeIcon;
        this.titleText = titleText;
    }
    /**
     * Each setter takes null, so a caller can detach any of the three variables.
     */
    public abstract void setDialog(@Nullable WiFiOOBEDialog Dialog);
    public abstract void setViewModel(@Nullable WiFiOOBEViewModel ViewModel);
    public abstract void setFlowViewModel(@Nullable WiFiOOBEFlowBase FlowViewModel);
}
