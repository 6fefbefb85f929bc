/*
 * Holds the seven views of the portable OTA screen and two protected variables, the activity and
 * the view model, which a subclass fills through the abstract setters. The getters only read back
 * what those setters stored.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import com.quavorio.ota.portable.PortableOtaActivity;
import com.quavorio.ota.portable.PortableOtaViewModel;

/**
 * The base of the PortableOtaBinding4 binding: its views and variables; PortableOtaBinding4 sets them.
 */
public abstract class ActivityBindingBase extends ViewDataBinding {
    public final TextView actionButton;
    public final ConstraintLayout otaContentLayout;
    public final LinearLayout otaInfoContainer;
    public final TextView titleView;
    public final TextView whatsNewView;
    public final TextView versionLabel;
    public final TextView stateText;

    /**
     * Null until setActivity stores one, and getActivity returns this field as is.
     */
    protected PortableOtaActivity activity;
    protected PortableOtaViewModel viewModel;

    /**
     * Passes the binding component, root view and local field count up to ViewDataBinding, then
     * keeps each view reference. The subclass supplies all the views, already found in the layout.
     */
    protected ActivityBindingBase(Object bindingComponent, View root, int localFieldCount, TextView actionButton, ConstraintLayout otaContentLayout, LinearLayout otaInfoContainer, TextView titleView, TextView whatsNewView, TextView versionLabel, TextView stateText) {
        super(bindingComponent, root, localFieldCount);
        this.actionButton = actionButton;
        this.otaContentLayout = otaContentLayout;
        this.otaInfoContainer = otaInfoContainer;
        this.titleView = titleView;
        this.whatsNewView = whatsNewView;
        this.versionLabel = versionLabel;
        this.stateText = stateText;
    }

    public abstract void setActivity(PortableOtaActivity activity);

    public PortableOtaActivity getActivity() {
        return activity;
    }

    public abstract void setViewModel(PortableOtaViewModel viewModel);

    public PortableOtaViewModel getViewModel() {
        return viewModel;
    }
}
