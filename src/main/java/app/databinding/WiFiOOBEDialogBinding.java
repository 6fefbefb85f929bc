/*
 * Abstract data binding for the Wi-Fi OOBE dialog layout. It exposes a button, a content binding
 * and a frame as final fields, and holds the adapter, AP view model, page-change callback,
 * presenter, dialog, view model and flow as protected variables. inflate creates the layout
 * without a parent, and a concrete subclass implements the six setters.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;
import com.quavorio.oobe.wifi.APListAdapter;
import com.quavorio.oobe.wifi.ApListAdapter;
import com.quavorio.oobe.wifi.OOBEOtaPageChangeCallback;
import com.quavorio.oobe.wifi.WiFiOOBEDialog;
import com.quavorio.oobe.wifi.WiFiOOBEViewModel;
import com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase;
import com.galsaza.model.APViewModel;

public abstract class WiFiOOBEDialogBinding extends ViewDataBinding {


  public final Button button;
  public final WiFiOOBEBinding3 contentView;
  public final FrameLayout layoutOobeFrame;

  protected APListAdapter adapter;
  protected APViewModel apViewModel;
  protected OOBEOtaPageChangeCallback pageChangeCallback;
  protected ApListAdapter presenter;
  protected WiFiOOBEDialog dialog;
  protected WiFiOOBEViewModel viewModel;

  protected WiFiOOBEDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, Button button, WiFiOOBEBinding3 contentView, FrameLayout layoutOobeFrame) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.contentView = contentView;
    this.layoutOobeFrame = layoutOobeFrame;
  }

  public static WiFiOOBEDialogBinding inflate(LayoutInflater inflater) {
    // Short form that uses the default DataBindingComponent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  
  @Deprecated
  public static WiFiOOBEDialogBinding inflate(LayoutInflater inflater, Object component) {
    // Inflates with a null parent and attachToRoot false, so the returned root has no parent until
    // the caller places it.
    return (WiFiOOBEDialogBinding) ViewDataBinding.inflateInternal(inflater, ResourceIds2.wifiOobeDialog, null, false, component);
  }

  public abstract void setAdapter(APListAdapter adapter);

  public abstract void setApViewModel(APViewModel apViewModel);

  public abstract void setPageChangeCallback(OOBEOtaPageChangeCallback pageChangeCallback);

  public abstract void setPresenter(ApListAdapter presenter);

  public abstract void setDialog(WiFiOOBEDialog dialog);

  /**
   * The field this value belongs in is named viewModel, and getWifiViewModel returns that field.
   */
  public abstract void setWifiViewModel(WiFiOOBEViewModel wifiViewModel);

    protected WiFiOOBEFlowBase flow;



    /**
     * The getters only read the protected fields; each stays null until something assigns it.
     */
    public APListAdapter getAdapter() {
        return adapter;
    }

    public APViewModel getApViewModel() {
        return apViewModel;
    }

    public OOBEOtaPageChangeCallback getPageChangeCallback() {
        return pageChangeCallback;
    }

    public ApListAdapter getPresenter() {
        return presenter;
    }

    public WiFiOOBEDialog getDialog() {
        return dialog;
    }

    public WiFiOOBEFlowBase getFlow() {
        return flow;
    }

    public WiFiOOBEViewModel getWifiViewModel() {
        return viewModel;
    }
}
