/*
 * Declares the two buttons, icon and two texts of a product confirmation layout, plus one bound
 * PBBottomConfirmDialog whose setter a concrete subclass implements.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;
import com.quavorio.product.list.PBBottomConfirmDialog;
import com.galsaza.view.component.ComponentButton;

public abstract class ProductConfirmDialogBinding extends ViewDataBinding {
  protected PBBottomConfirmDialog mDialog;

  public final ComponentButton cancelButton;

  public final ComponentButton btnPositive;

  public final ImageView iconImage;

  public final TextView titleText;

  public final TextView messageText;

  protected ProductConfirmDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ComponentButton cancelButton, ComponentButton btnPositive, ImageView iconImage,
      TextView titleText, TextView messageText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelButton = cancelButton;
    this.btnPositive = btnPositive;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.messageText = messageText;
  }

  /**
   * Abstract: the subclass decides how a new dialog is stored and applied to the views.
   */
  public abstract void setDialog(PBBottomConfirmDialog dialog);

  public static ProductConfirmDialogBinding inflate(LayoutInflater inflater) {
    // Uses the default binding component for the process.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ProductConfirmDialogBinding inflate(LayoutInflater inflater,
      Object component) {
    // Inflates with no parent and no attachment; inflateInternal returns the concrete binding
    // matched to this layout id.
    return ViewDataBinding.inflateInternal(inflater, ResourceIds2.productConfirmDialogLayout, (ViewGroup)null, false, component);
  }

    /**
     * Returns the field unchanged, null until it is assigned.
     */
    public PBBottomConfirmDialog getDialog() {
        return mDialog;
    }
}
