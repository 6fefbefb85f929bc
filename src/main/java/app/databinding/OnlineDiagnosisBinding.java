/*
 * Abstract data binding for the dialog_online_diagnosis layout. It exposes its container, cancel
 * and ok buttons, content and footer layouts and title, and holds a view model and an
 * OnlineDiagnosisDialog that subclasses set through the abstract setters. Both inflate overloads
 * create the layout with no parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;
import com.quavorio.product.info.OnlineDiagnosisDialog;
import com.quavorio.product.info.OnlineDiagnosisViewModel;

public abstract class OnlineDiagnosisBinding extends ViewDataBinding {
  protected OnlineDiagnosisViewModel viewModel;

  protected OnlineDiagnosisDialog productInfo;

  public final RelativeLayout container;

  public final Button cancelButton;

  public final Button okButton;

  public final RelativeLayout contentLayout;

  public final TextView titleTex;

  public final RelativeLayout footerLayout;

  protected OnlineDiagnosisBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout container, Button cancelButton, Button okButton,
      RelativeLayout contentLayout, TextView titleTex, RelativeLayout footerLayout) {
    // _localFieldCount is the number of observable slots the concrete subclass tracks.
    super( _bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.cancelButton = cancelButton;
    this.okButton = okButton;
    this.contentLayout = contentLayout;
    this.titleTex = titleTex;
    this.footerLayout = footerLayout;
  }


  public static OnlineDiagnosisBinding inflate(LayoutInflater inflater) {
    // Uses the app-wide default binding component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OnlineDiagnosisBinding inflate(LayoutInflater inflater, Object component) {
    // No parent and attachToRoot false: the root view gets no layout parameters from a container,
    // and the caller must place it.
    return (OnlineDiagnosisBinding)ViewDataBinding.inflateInternal(inflater, ResourceIds2.dialog_online_diagnosis, null, false, component);
  }

  public abstract void setViewModel(OnlineDiagnosisViewModel viewModel);

  public abstract void setProductInfo(OnlineDiagnosisDialog productInfo);

    public OnlineDiagnosisViewModel getViewModel() {
        return viewModel;
    }

    /**
     * Returns null until setProductInfo has stored a dialog.
     */
    public OnlineDiagnosisDialog getProductInfo() {
        return productInfo;
    }
}
