/*
 * Holds the six views of the one-OTA reconnect error layout as final fields, plus the activity and
 * view model variables that its subclass sets. The constructor stores the views once. The getters
 * return the protected fields as last stored by the abstract setters, and they are null until a
 * setter runs.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import com.galsaza.view.component.ComponentButton;
import com.quavorio.ota.one.OneOtaActivity;
import com.quavorio.ota.one.OneOtaViewModel;
import com.quavorio.widget.ComponentSmallButton;

/**
 * The base of the OneOtaFragmentBinding binding (layout layout_one_ota_reconnect_err): its views and variables; OneOtaFragmentBinding sets them.
 */
public abstract class OtaReconnectErrBinding extends ViewDataBinding {
    public final ComponentSmallButton smallButton;
    public final ComponentButton button;
    public final LinearLayout oneOtaContainer;
    public final ConstraintLayout otaContentLayout;
    public final TextView oneOtaSecondaryText;
    public final TextView oneOtaPrimaryText;

    protected OneOtaActivity activity;
    protected OneOtaViewModel viewModel;

    /**
     * The parameter order matches the field order. localFieldCount is passed straight to
     * ViewDataBinding as the number of observed local fields the subclass uses.
     */
    protected OtaReconnectErrBinding(Object bindingComponent, View root, int localFieldCount, ComponentSmallButton smallButton, ComponentButton button, LinearLayout oneOtaContainer, ConstraintLayout otaContentLayout, TextView oneOtaSecondaryText, TextView oneOtaPrimaryText) {
        super(bindingComponent, root, localFieldCount);
        this.smallButton = smallButton;
        this.button = button;
        this.oneOtaContainer = oneOtaContainer;
        this.otaContentLayout = otaContentLayout;
        this.oneOtaSecondaryText = oneOtaSecondaryText;
        this.oneOtaPrimaryText = oneOtaPrimaryText;
    }

    public abstract void setActivity(OneOtaActivity activity);

    public OneOtaActivity getActivity() {
        return activity;
    }

    public abstract void setViewModel(OneOtaViewModel viewModel);

    public OneOtaViewModel getViewModel() {
        return viewModel;
    }
}
