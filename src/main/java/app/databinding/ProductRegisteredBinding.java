/*
 * Declares the abstract binding for a layout of two buttons, an input layout, an image, four
 * layouts and seven text views, exposed as final fields that the constructor sets once. A subclass
 * implements setFragment and stores into the protected fragment field that getFragment returns.
 * The inflate methods create the concrete binding through inflateInternal with the layout id and
 * cast it to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;
import com.galsaza.view.account.ProductRegisteredFragment;
import com.galsaza.view.component.ComponentButton;
import com.galsaza.view.custom_view.HmInputLayout;

public abstract class ProductRegisteredBinding
  extends ViewDataBinding
{
  public final ComponentButton registerAction;
  public final Button registerButton;
  public final ConstraintLayout contentLayout;
  protected ProductRegisteredFragment fragment;
  public final ConstraintLayout formLayout;
  public final LinearLayout footerLayout;
  public final LinearLayout infoLayout;
  public final ImageView productImage;
  public final HmInputLayout serialInput;
  public final TextView subtitleText;
  public final TextView titleText;
  public final TextView hintText;
  public final TextView labelText;
  public final TextView statusText;
  public final TextView actionText;
  public final TextView detailText;
  
  /**
   * The parameter order (button, component button, input, image, layouts, then texts) differs from
   * the field declaration order, so a subclass has to pass its views in exactly this order.
   * Swapping two views of the same type compiles but binds the wrong view.
   */
  protected ProductRegisteredBinding(Object bindingComponent, View root, int localFieldCount, Button registerButton, ComponentButton registerAction, HmInputLayout serialInput, ImageView productImage, LinearLayout infoLayout, ConstraintLayout contentLayout, LinearLayout footerLayout, ConstraintLayout formLayout, TextView titleText, TextView subtitleText, TextView hintText, TextView labelText, TextView statusText, TextView actionText, TextView detailText)
  {
    super(bindingComponent, root, localFieldCount);
    this.registerButton = registerButton;
    this.registerAction = registerAction;
    this.serialInput = serialInput;
    this.productImage = productImage;
    this.infoLayout = infoLayout;
    this.contentLayout = contentLayout;
    this.footerLayout = footerLayout;
    this.formLayout = formLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.hintText = hintText;
    this.labelText = labelText;
    this.statusText = statusText;
    this.actionText = actionText;
    this.detailText = detailText;
  }
  
  public static ProductRegisteredBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
  {
    // Uses whatever DataBindingUtil.getDefaultComponent() returns as the binding component.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }
  
  @Deprecated
  public static ProductRegisteredBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent, Object component)
  {
    // The cast succeeds only when inflating this layout id yields a subclass of this type;
    // otherwise a ClassCastException is thrown.
    return (ProductRegisteredBinding)ViewDataBinding.inflateInternal(inflater, ResourceIds2.productRegisteredLayout, parent, attachToParent, component);
  }
  
  /**
   * There is no view model setter, so the fragment is the only variable a subclass can receive.
   */
  public abstract void setFragment(ProductRegisteredFragment fragment);

    public ProductRegisteredFragment getFragment() {
        return fragment;
    }
}
