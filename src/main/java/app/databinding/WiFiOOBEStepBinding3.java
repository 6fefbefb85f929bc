/*
 * Declares an abstract data-binding base for one Wi-Fi setup step, with two icons, a buttons
 * layout, a content layout, title and message texts, and primary and secondary buttons. The
 * constructor stores the eight views a generated subclass passes in as public final fields. Three
 * variables sit in protected fields behind abstract setters: a WiFiOOBEStateSource as
 * stepViewModel, plus the same WiFiOOBEViewModel and WiFiOOBEFlowBase types that WiFiOOBEBinding6
 * uses. Because of that, both bindings can be given the same view model and flow objects.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.quavorio.oobe.wifi.WiFiOOBEStateSource;
import com.quavorio.oobe.wifi.WiFiOOBEViewModel;
import com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase;
import com.quavorio.widget.ComponentSmallButton;

public abstract class WiFiOOBEStepBinding3 extends ViewDataBinding {

    // views
    public final ImageView icon;
    public final ImageView secondIcon;
    public final LinearLayout buttonsLayout;
    public final LinearLayout contentLayout;
    public final TextView titleText;
    public final ComponentSmallButton primaryButton;
    public final ComponentSmallButton secondaryButton;
    public final TextView messageText;
    // variables
    protected WiFiOOBEStateSource stepViewModel;
    protected WiFiOOBEViewModel viewModel;
    protected WiFiOOBEFlowBase flow;

    /**
     * Argument order matches the field order; the two ImageViews, the two LinearLayouts, the two
     * buttons and the two TextViews can each be swapped without a compile error.
     */
    protected WiFiOOBEStepBinding3(Object _bindingComponent, View _root, int _localFieldCount,
                                   ImageView icon, ImageView secondIcon, LinearLayout buttonsLayout,
                                   LinearLayout contentLayout, TextView titleText,
                                   ComponentSmallButton primaryButton,
                                   ComponentSmallButton secondaryButton, TextView messageText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.secondIcon = secondIcon;
        this.buttonsLayout = buttonsLayout;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.messageText = messageText;
    }

    public abstract void setViewModel(WiFiOOBEViewModel ViewModel);

    public abstract void setFlow(WiFiOOBEFlowBase Flow);

    public abstract void setStepViewModel(WiFiOOBEStateSource StepViewModel);

    public WiFiOOBEViewModel getViewModel() {
        return viewModel;
    }

    public WiFiOOBEFlowBase getFlow() {
        return flow;
    }
}
