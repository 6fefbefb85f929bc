/*
 * Abstract binding base for a Wi-Fi OOBE screen with an image, a Lottie animation and a message
 * text. It also holds dialog, view model and flow variables, which a subclass stores through the
 * abstract setters and the getters read back.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.quavorio.oobe.wifi.WiFiOOBEDialog;
import com.quavorio.oobe.wifi.WiFiOOBEViewModel;
import com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase;

public abstract class WiFiOOBEScreenBinding extends ViewDataBinding {

  public final LottieAnimationView animationView;

  public final ImageView imageView;

  public final TextView messageText;

  protected WiFiOOBEDialog dialog;

  protected WiFiOOBEViewModel viewModel;

  protected WiFiOOBEFlowBase flow;

  /**
   * Views are passed as image, animation, message, an order that differs from the field
   * declarations.
   */
  protected WiFiOOBEScreenBinding(Object _bindingComponent,
      View _root,
      int _localFieldCount,
      ImageView imageView,
      LottieAnimationView animationView,
      TextView messageText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.animationView = animationView;
    this.messageText = messageText;
  }

  public abstract void setDialog(WiFiOOBEDialog dialog);

  public abstract void setViewModel(WiFiOOBEViewModel viewModel);

  public abstract void setFlow(WiFiOOBEFlowBase flow);

    /**
     * Each getter returns the value last stored by the subclass, or null before its setter has
     * run.
     */
    public WiFiOOBEDialog getDialog() {
        return dialog;
    }

    public WiFiOOBEViewModel getViewModel() {
        return viewModel;
    }

    public WiFiOOBEFlowBase getFlow() {
        return flow;
    }
}
