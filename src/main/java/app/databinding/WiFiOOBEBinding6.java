/*
 * Declares an abstract data-binding base for a Wi-Fi setup dialog with an icon, a content layout,
 * a RecyclerView and a title. The constructor stores the four views a generated subclass passes in
 * as public final fields. Five variables sit in protected fields with abstract setters: the
 * dialog, the view model, the flow, an ApListAdapter kept as stepViewModel, and an APViewModel.
 * Four of them have getters; stepViewModel has none.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.quavorio.oobe.wifi.ApListAdapter;
import com.quavorio.oobe.wifi.WiFiOOBEDialog;
import com.quavorio.oobe.wifi.WiFiOOBEViewModel;
import com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase;
import com.galsaza.model.APViewModel;

public abstract class WiFiOOBEBinding6 extends ViewDataBinding {

    // views
    public final ImageView icon;
    public final ConstraintLayout contentLayout;
    public final RecyclerView recyclerView;
    public final TextView titleText;
    // variables
    protected WiFiOOBEDialog dialog;
    protected WiFiOOBEViewModel viewModel;
    protected WiFiOOBEFlowBase flow;
    /**
     * Typed as ApListAdapter; with no getter in this class, it is reachable only through the field
     * itself.
     */
    protected ApListAdapter stepViewModel;
    protected APViewModel apViewModel;

    /**
     * The views arrive already found by the subclass; this constructor neither looks them up nor
     * checks them for null.
     */
    protected WiFiOOBEBinding6(Object _bindingComponent, View _root, int _localFieldCount,
                               ImageView icon, ConstraintLayout contentLayout,
                               RecyclerView recyclerView, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.contentLayout = contentLayout;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
    }

    public abstract void setViewModel(WiFiOOBEViewModel ViewModel);

    public abstract void setDialog(WiFiOOBEDialog Dialog);

    public abstract void setFlow(WiFiOOBEFlowBase Flow);

    public abstract void setApViewModel(APViewModel ApViewModel);

    public abstract void setStepViewModel(ApListAdapter StepViewModel);

    public WiFiOOBEViewModel getViewModel() {
        return viewModel;
    }

    public WiFiOOBEDialog getDialog() {
        return dialog;
    }

    public WiFiOOBEFlowBase getFlow() {
        return flow;
    }

    public APViewModel getApViewModel() {
        return apViewModel;
    }
}
