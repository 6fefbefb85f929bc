package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.quavorio.oobe.wifi.WiFiOOBEDialog;
import com.quavorio.oobe.wifi.WiFiOOBEViewModel;
import com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase;
import com.galsaza.view.component.ComponentButton;

/**
 * Binding for the Wi-Fi setup dialog. The four views are assigned once in the constructor. The
 * view model, flow and dialog variables stay null until their setters run.
 */
public abstract class WifiOobeDialogBinding2 extends ViewDataBinding {
  public final ComponentButton positiveButton;
  public final ComponentButton negativeButton;
  public final ImageView imageView;
  public final TextView messageText;
  protected WiFiOOBEViewModel viewModel;
  protected WiFiOOBEFlowBase flow;
  protected WiFiOOBEDialog dialog;
  protected WifiOobeDialogBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      ComponentButton positiveButton, ComponentButton negativeButton, ImageView imageView,
      TextView messageText) {
    // _localFieldCount is the number of observable slots handed to ViewDataBinding.
    super(_bindingComponent, _root, _localFieldCount);
    this.positiveButton = positiveButton;
    this.negativeButton = negativeButton;
    this.imageView = imageView;
    this.messageText = messageText;
  }

  public abstract void setViewModel(WiFiOOBEViewModel viewModel);

  public abstract void setFlow(WiFiOOBEFlowBase flow);

  public abstract void setDialog(WiFiOOBEDialog dialog);

    public WiFiOOBEViewModel getViewModel() {
        return viewModel;
    }

    public WiFiOOBEFlowBase getFlow() {
        return flow;
    }

    public WiFiOOBEDialog getDialog() {
        return dialog;
    }
}
