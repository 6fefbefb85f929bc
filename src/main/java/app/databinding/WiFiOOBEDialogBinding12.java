/*
 * Abstract binding for a Wi-Fi setup dialog layout that exposes a next button, a content layout,
 * two image views and two text views. It carries three variables: the dialog, its view model and a
 * flow object. Each has an abstract setter implemented by a subclass and a getter here that reads
 * the protected field directly. Every getter returns null until the subclass assigns the matching
 * field.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.quavorio.oobe.wifi.WiFiOOBEDialog;
import com.quavorio.oobe.wifi.WiFiOOBEViewModel;
import com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase;
import com.galsaza.view.component.ComponentButton;

public abstract class WiFiOOBEDialogBinding12 extends ViewDataBinding {

  public final ComponentButton nextButton;

  public final ConstraintLayout contentLayout;

  public final ImageView iconView;

  public final ImageView logoView;

  public final TextView titleView;

  public final TextView descriptionView;

  protected WiFiOOBEDialog dialog;

  protected WiFiOOBEViewModel viewModel;

  protected WiFiOOBEFlowBase flow;

  /**
   * Only stores the view references; the local field count is passed on to ViewDataBinding
   * unchanged.
   */
  protected WiFiOOBEDialogBinding12(Object _bindingComponent, View _root, int _localFieldCount,
      ComponentButton nextButton, ConstraintLayout contentLayout, ImageView iconView,
      ImageView logoView, TextView titleView, TextView descriptionView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nextButton = nextButton;
    this.contentLayout = contentLayout;
    this.iconView = iconView;
    this.logoView = logoView;
    this.titleView = titleView;
    this.descriptionView = descriptionView;
  }

  public abstract void setDialog(WiFiOOBEDialog dialog);

  public abstract void setViewModel(WiFiOOBEViewModel viewModel);

  public abstract void setFlow(WiFiOOBEFlowBase flow);

    /**
     * The getters take no lock and trigger no rebind; they return whatever the field last held.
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
