/*
 * Declares an abstract data-binding base for a Wi-Fi OOBE screen. It exposes a next button, two
 * images, an animation view, a message text and two layouts as public final fields, and keeps a
 * view model, a dialog and a flow object in protected fields. Subclasses pass the resolved views
 * to the constructor and implement the three setters. Each getter returns its field, which is null
 * until a value is stored there.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.quavorio.oobe.wifi.WiFiOOBEDialog;
import com.quavorio.oobe.wifi.WiFiOOBEViewModel;
import com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase;
import com.galsaza.view.component.ComponentButton;

public abstract class WiFiOobeBinding6 extends ViewDataBinding {

  // views
  @NonNull
  public final ComponentButton nextButton;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final TextView messageText;

  // values
  protected WiFiOOBEViewModel viewModel;
  protected WiFiOOBEDialog dialog;
  protected WiFiOOBEFlowBase flow;

  protected WiFiOobeBinding6(Object _bindingComponent, View _root, int _localFieldCount,
      ComponentButton nextButton, ConstraintLayout rootLayout, ImageView firstImage,
      ImageView secondImage, ConstraintLayout contentLayout, LottieAnimationView animationView,
      TextView messageText) {
    // ViewDataBinding sizes, from the local field count, the observable slots a subclass may
    // register.
    super(_bindingComponent, _root, _localFieldCount);
    this.nextButton = nextButton;
    this.rootLayout = rootLayout;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.contentLayout = contentLayout;
    this.animationView = animationView;
    this.messageText = messageText;
  }

  public abstract void setViewModel(@Nullable WiFiOOBEViewModel ViewModel);
  public abstract void setDialog(@Nullable WiFiOOBEDialog Dialog);
  public abstract void setFlow(@Nullable WiFiOOBEFlowBase Flow);

    public WiFiOOBEViewModel getViewModel() {
        return viewModel;
    }

    public WiFiOOBEDialog getDialog() {
        return dialog;
    }

    public WiFiOOBEFlowBase getFlow() {
        return flow;
    }
}
