/*
 * Declares a binding base that holds the product info layout's two buttons, its title and subtitle
 * texts and three containers. It also has a protected slot for the diagnosis dialog variable.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.quavorio.product.info.OnlineDiagnosisDialog;

public abstract class ProductInfoBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final Button leftButton;

  @NonNull
  public final Button rightButton;

  @NonNull
  public final RelativeLayout topLayout;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final RelativeLayout footerLayout;

  /**
   * No setter or getter is declared here, so only subclasses and the same package can reach this
   * field.
   */
  protected OnlineDiagnosisDialog mProductInfo;

  /**
   * Views must arrive in this order, because same-typed parameters such as the two buttons could
   * be swapped and still compile.
   */
  protected ProductInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout bottomLayout, Button leftButton, Button rightButton, RelativeLayout topLayout,
      TextView titleView, TextView subtitleView, RelativeLayout footerLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomLayout = bottomLayout;
    this.leftButton = leftButton;
    this.rightButton = rightButton;
    this.topLayout = topLayout;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.footerLayout = footerLayout;
  }
}
