/*
 * Declares the variables shared by the Wi-Fi setup layout bindings. Each of the six protected
 * fields is read by subclasses and paired with an abstract setter that the subclass implements to
 * store the value. Getters expose four of the stored values.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.quavorio.oobe.wifi.APListAdapter;
import com.quavorio.oobe.wifi.ApListAdapter;
import com.quavorio.oobe.wifi.WiFiOOBEDialog;
import com.quavorio.oobe.wifi.WiFiOOBEViewModel;
import com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase;
import com.galsaza.model.APViewModel;

public abstract class WiFiOobeBaseBinding extends ViewDataBinding {

    protected APListAdapter adapter;
    protected ApListAdapter addressList;
    protected APViewModel apViewModel;
    protected WiFiOOBEDialog dialog;
    protected WiFiOOBEFlowBase flowHandler;
    protected WiFiOOBEViewModel viewModel;

    protected WiFiOobeBaseBinding(Object obj, View view, int i) {
        // The third argument goes straight to ViewDataBinding, which uses it as the number of
        // observable slots a subclass may register.
        super(obj, view, i);
    }

    public abstract void setAdapter(APListAdapter aPListAdapter);

    public abstract void setAddressList(ApListAdapter addressListHandler);

    public abstract void setApViewModel(APViewModel aPViewModel);

    public abstract void setDialog(WiFiOOBEDialog wiFiOOBEDialog);

    public abstract void setFlowHandler(WiFiOOBEFlowBase wiFiOOBEFlowBase);

    public abstract void setViewModel(WiFiOOBEViewModel wiFiOOBEViewModel);

    public APListAdapter getAdapter() {
        return adapter;
    }

    public APViewModel getApViewModel() {
        return apViewModel;
    }

    public WiFiOOBEDialog getDialog() {
        return dialog;
    }

    public WiFiOOBEViewModel getViewModel() {
        return viewModel;
    }
}
