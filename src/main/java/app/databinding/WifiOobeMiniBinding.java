/*
 * Binding base for a compact Wi-Fi setup step with back and close images, a double button and a
 * message text. It exposes three variables: a view model, a flow object and a dialog. The getters
 * return the protected fields, and each returns null until a subclass assigns it through its
 * implementation of the abstract setters.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.quavorio.oobe.wifi.WiFiOOBEDialog;
import com.quavorio.oobe.wifi.WiFiOOBEViewModel;
import com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase;
import com.quavorio.widget.ComponentButtonDoubleMini;

public abstract class WifiOobeMiniBinding extends ViewDataBinding {
  public final ImageView backImage;
  public final ImageView closeImage;
  public final ComponentButtonDoubleMini doubleButton;
  public final TextView messageText;
  protected WiFiOOBEViewModel viewModel;
  protected WiFiOOBEFlowBase flow;
  protected WiFiOOBEDialog dialog;
  /**
   * The four views are final and set only here, while the three variables can change at any time
   * through the setters.
   */
  protected WifiOobeMiniBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backImage, ImageView closeImage, ComponentButtonDoubleMini doubleButton,
      TextView messageText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backImage = backImage;
    this.closeImage = closeImage;
    this.doubleButton = doubleButton;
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
