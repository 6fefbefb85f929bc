/*
 * Base binding for a Wi-Fi setup dialog layout. It holds a connect button, an icon and a message
 * text, plus three bound values: the dialog, the flow and the view model. A subclass implements
 * all three setters. Each getter returns its protected field, which is null until the matching
 * setter stores a value.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.quavorio.oobe.wifi.WiFiOOBEDialog;
import com.quavorio.oobe.wifi.WiFiOOBEViewModel;
import com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase;
import com.galsaza.view.component.ComponentButton;

public abstract class WiFiOOBEBinding2 extends ViewDataBinding {

    public final ComponentButton connectButton;
    public final ImageView iconImage;
    public final TextView messageText;

    protected WiFiOOBEDialog dialog;
    protected WiFiOOBEFlowBase flow;

    protected WiFiOOBEViewModel viewModel;

    /**
     * connectButton is typed ComponentButton here, so subclasses may pass any subtype of it.
     */
    protected WiFiOOBEBinding2(Object bindingComponent, View root, int localFields, ComponentButton connectButton, ImageView iconImage, TextView messageText) {
        super(bindingComponent, root, localFields);
        this.connectButton = connectButton;
        this.iconImage = iconImage;
        this.messageText = messageText;

    }

    public abstract void setDialog(WiFiOOBEDialog dialog);

    public abstract void setFlow(WiFiOOBEFlowBase flow);

    public abstract void setViewModel(WiFiOOBEViewModel viewModel);

    public WiFiOOBEDialog getDialog() {
        return dialog;
    }

    public WiFiOOBEFlowBase getFlow() {
        return flow;
    }

    /**
     * Returns null until a subclass's setViewModel stores a view model.
     */
    public WiFiOOBEViewModel getViewModel() {
        return viewModel;
    }
}
