/*
 * Abstract data-binding base holding three variables (a flow, a view model and a dialog) plus
 * three typed views. It declares no inflate method, and subclasses implement the three setters.
 * The getters return the stored fields as they are, null until set.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.quavorio.oobe.wifi.WiFiOOBEDialog;
import com.quavorio.oobe.wifi.WiFiOOBEViewModel;
import com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase;

public abstract class WiFiOOBEDialogBinding4 extends ViewDataBinding {
  protected WiFiOOBEFlowBase flow;

  protected WiFiOOBEViewModel viewModel;

  protected WiFiOOBEDialog mDialog;

  public final ImageView firstImage;

  public final ImageView secondImage;

  public final TextView titleText;

  protected WiFiOOBEDialogBinding4(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView firstImage, ImageView secondImage, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.titleText = titleText;
  }

  public abstract void setDialog(WiFiOOBEDialog dialog);

  /**
   * The flow and the view model may be null, as their annotations allow; the dialog setter has no
   * such annotation.
   */
  public abstract void setFlow(@Nullable
  com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase flow);

  public abstract void setViewModel(@Nullable
  WiFiOOBEViewModel viewModel);

    public WiFiOOBEDialog getDialog() {
        return mDialog;
    }

    public com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase getFlow() {
        return flow;
    }

    public WiFiOOBEViewModel getViewModel() {
        return viewModel;
    }
}
