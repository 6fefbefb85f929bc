package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.quavorio.oobe.wifi.WiFiOOBEDialog;
import com.quavorio.oobe.wifi.WiFiOOBEViewModel;
import com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase;

/**
 * Holds the image, animation and message views. The dialog, flow state and view model are set
 * through the abstract setters.
 */
public abstract class WifiOobeDialogBinding3 extends ViewDataBinding {

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final TextView messageText;

  protected WiFiOOBEDialog mDialog;

  protected WiFiOOBEFlowBase mFlowState;

  protected WiFiOOBEViewModel mViewModel;

  /**
   * Each view is stored once in a final field, so these parameters must match the views of the
   * layout.
   */
  protected WifiOobeDialogBinding3(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull ImageView imageView, @NonNull LottieAnimationView animationView,
      @NonNull TextView messageText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.animationView = animationView;
    this.messageText = messageText;
  }

  public abstract void setDialog(@Nullable WiFiOOBEDialog dialog);

  public abstract void setFlowState(@Nullable WiFiOOBEFlowBase flowState);

  public abstract void setViewModel(@Nullable WiFiOOBEViewModel viewModel);

    public WiFiOOBEDialog getDialog() {
        return mDialog;
    }

    public WiFiOOBEFlowBase getFlowState() {
        return mFlowState;
    }

    public WiFiOOBEViewModel getViewModel() {
        return mViewModel;
    }
}
