/*
 * Abstract data-binding base for a battery area layout. It holds final references to the layout's
 * views: two battery indicators, three icons, frames, a divider, a guideline, title and subtitle
 * text and two containers. It also declares the product and fragment variables, which a concrete
 * subclass stores and binds through the abstract setters.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.quavorio.hkone.BatteryView;
import com.quavorio.product.list.MyProductsFragment;
import com.quavorio.product.list.bean.OneHarmanCastStereoUiBean;

public abstract class BatteryAreaBindingBase extends ViewDataBinding {

  public final BatteryView leftBattery;

  public final BatteryView rightBattery;

  public final ImageView centerIcon;

  public final ImageView leftIcon;

  public final ImageView rightIcon;

  public final View centerFrame;

  public final View divider;

  public final View leftFrame;

  public final View rightFrame;

  public final Guideline guideline;

  public final TextView subtitleText;

  public final TextView titleText;

  public final ConstraintLayout containerLayout;

  public final LinearLayout batteryLayout;

  /**
   * Written only by a subclass through setProduct; this class offers no getter for it.
   */
  protected OneHarmanCastStereoUiBean product;

  protected MyProductsFragment fragment;

  /**
   * Views arrive in an order that differs from the field order. The four plain View parameters
   * (leftFrame, centerFrame, rightFrame, divider) share one type, so swapping them compiles but
   * binds the wrong view.
   */
  protected BatteryAreaBindingBase(Object _bindingComponent,
      View _root,
      int _localFieldCount,
      View leftFrame,
      View centerFrame,
      View rightFrame,
      BatteryView leftBattery,
      BatteryView rightBattery,
      ImageView centerIcon,
      TextView titleText,
      Guideline guideline,
      View divider,
      ImageView leftIcon,
      ImageView rightIcon,
      TextView subtitleText,
      ConstraintLayout containerLayout,
      LinearLayout batteryLayout) {
    // The local field count tells ViewDataBinding how many observable slots the subclass will
    // register.
    super(_bindingComponent, _root, _localFieldCount);
    this.leftFrame = leftFrame;
    this.centerFrame = centerFrame;
    this.rightFrame = rightFrame;
    this.leftBattery = leftBattery;
    this.rightBattery = rightBattery;
    this.centerIcon = centerIcon;
    this.titleText = titleText;
    this.guideline = guideline;
    this.divider = divider;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.subtitleText = subtitleText;
    this.containerLayout = containerLayout;
    this.batteryLayout = batteryLayout;
  }

  public abstract void setProduct(OneHarmanCastStereoUiBean product);

  public abstract void setFragment(MyProductsFragment fragment);

    /**
     * Returns whatever the subclass last stored, or null before setFragment has been called.
     */
    public MyProductsFragment getFragment() {
        return fragment;
    }
}
