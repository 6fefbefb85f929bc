package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.quavorio.oobe.wifi.WiFiOOBEDialog;
import com.quavorio.oobe.wifi.WiFiOOBEViewModel;
import com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase;
import com.galsaza.view.component.ComponentButton;

/**
 * Abstract base for the generated dialog binding. It holds the mapped views and the bindable
 * inputs, and each subclass supplies the view instances and implements the setters.
 */
public abstract class WifiOobeDialogBinding4 extends ViewDataBinding {

    @NonNull
    public final ComponentButton buttonPrimary;

    @NonNull
    public final ComponentButton buttonSecondary;

    @NonNull
    public final ConstraintLayout layoutContainer;

    @NonNull
    public final EditText inputWifiPassword;

    @NonNull
    public final ImageView imageFirst;

    @NonNull
    public final ImageView imageSecond;

    @NonNull
    public final ImageView imageThird;

    @NonNull
    public final ConstraintLayout layoutOverlay;

    @NonNull
    public final ToggleButton toggleSwitch;

    @NonNull
    public final TextView textTitle;

    @NonNull
    public final TextView textSubtitle;

    @NonNull
    public final TextView textHint;

    /**
     * The three bindable inputs below are written only through the abstract setters. The subclass
     * decides which views each one refreshes.
     */
    @Bindable
    protected WiFiOOBEViewModel mViewModel;

    @Bindable
    protected WiFiOOBEFlowBase mFlowController;

    @Bindable
    protected WiFiOOBEDialog mDialog;

    /**
     * The subclass passes views in the order its layout maps them. localFieldCount goes unchanged
     * to ViewDataBinding for observable-field tracking.
     */
    protected WifiOobeDialogBinding4(Object bindingComponent, View root, int localFieldCount,
                                     ComponentButton buttonPrimary, ComponentButton buttonSecondary,
                                     ConstraintLayout layoutContainer, EditText inputWifiPassword,
                                     ImageView imageFirst, ImageView imageSecond,
                                     ImageView imageThird, ConstraintLayout layoutOverlay,
                                     ToggleButton toggleSwitch, TextView textTitle,
                                     TextView textSubtitle, TextView textHint) {
        super(bindingComponent, root, localFieldCount);
        this.buttonPrimary = buttonPrimary;
        this.buttonSecondary = buttonSecondary;
        this.layoutContainer = layoutContainer;
        this.inputWifiPassword = inputWifiPassword;
        this.imageFirst = imageFirst;
        this.imageSecond = imageSecond;
        this.imageThird = imageThird;
        this.layoutOverlay = layoutOverlay;
        this.toggleSwitch = toggleSwitch;
        this.textTitle = textTitle;
        this.textSubtitle = textSubtitle;
        this.textHint = textHint;
    }

    /**
     * Passing null is allowed for each setter; how null is rendered is decided by the
     * implementation.
     */
    public abstract void setViewModel(@Nullable WiFiOOBEViewModel viewModel);

    public abstract void setFlowController(@Nullable WiFiOOBEFlowBase flowController);

    public abstract void setDialog(@Nullable WiFiOOBEDialog dialog);

    public WiFiOOBEViewModel getViewModel() {
        return mViewModel;
    }

    public WiFiOOBEDialog getDialog() {
        return mDialog;
    }
}
