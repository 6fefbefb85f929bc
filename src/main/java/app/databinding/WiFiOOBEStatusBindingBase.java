/*
 * Keeps a data-binding layout's device image, status animation and status label, along with its
 * dialog, flow and view model variables. The views are fixed at construction. The variables are
 * filled by the concrete subclass's setters and read back through the plain getters, which return
 * null until the matching field is assigned.
 */
package app.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import com.quavorio.oobe.wifi.WiFiOOBEDialog;
import com.quavorio.oobe.wifi.WiFiOOBEViewModel;
import com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase;

/**
 * The base of the WiFiOOBEStatusBindingImpl binding (layout layout_oobe_set_network_success): its views and variables; WiFiOOBEStatusBindingImpl sets them.
 */
public abstract class WiFiOOBEStatusBindingBase extends ViewDataBinding {
    public final android.widget.ImageView deviceImage;
    public final com.airbnb.lottie.LottieAnimationView statusAnimation;
    public final android.widget.TextView statusLabel;

    protected WiFiOOBEDialog dialog;
    protected WiFiOOBEFlowBase flow;
    protected WiFiOOBEViewModel viewModel;

    /**
     * The views arrive by position as deviceImage, statusAnimation, statusLabel. localFieldCount
     * goes unchanged to ViewDataBinding as its count of observed fields.
     */
    protected WiFiOOBEStatusBindingBase(Object bindingComponent, View root, int localFieldCount, android.widget.ImageView deviceImage, com.airbnb.lottie.LottieAnimationView statusAnimation, android.widget.TextView statusLabel) {
        super(bindingComponent, root, localFieldCount);
        this.deviceImage = deviceImage;
        this.statusAnimation = statusAnimation;
        this.statusLabel = statusLabel;
    }

    public abstract void setDialog(WiFiOOBEDialog dialog);

    public WiFiOOBEDialog getDialog() {
        return dialog;
    }

    public abstract void setFlow(WiFiOOBEFlowBase flow);

    public WiFiOOBEFlowBase getFlow() {
        return flow;
    }

    public abstract void setViewModel(WiFiOOBEViewModel viewModel);

    public WiFiOOBEViewModel getViewModel() {
        return viewModel;
    }
}
