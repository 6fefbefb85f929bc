/*
 * Declares the view handles and two variables for a data-binding layout that holds two BatteryView
 * widgets, two image and text pairs, two plain views and a LinearLayout. A subclass supplies the
 * views through the constructor and implements the two setters. The getters only return the
 * protected fields, which stay null until something assigns them.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.calvolin.ui.GeneralProductUIBean;

import com.quavorio.hkone.BatteryView;
import com.quavorio.product.list.MyProductsFragment;

public abstract class BatteryBinding extends ViewDataBinding {

  protected MyProductsFragment fragment;

  protected GeneralProductUIBean device;

  public final View viewA;

  public final BatteryView batteryLeft;

  public final BatteryView batteryRight;

  public final ImageView imageA;

  public final TextView textA;

  public final View viewB;

  public final ImageView imageB;

  public final TextView textB;

  public final LinearLayout layoutList;

  /**
   * Every view reference is final and is assigned once here, after the superclass has stored the
   * binding component, the root and the local field count.
   */
  protected BatteryBinding(Object _bindingComponent, View _root, int _localFieldCount, View viewA,
      BatteryView batteryLeft, BatteryView batteryRight, ImageView imageA, TextView textA,
      View viewB, ImageView imageB, TextView textB, LinearLayout layoutList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.viewA = viewA;
    this.batteryLeft = batteryLeft;
    this.batteryRight = batteryRight;
    this.imageA = imageA;
    this.textA = textA;
    this.viewB = viewB;
    this.imageB = imageB;
    this.textB = textB;
    this.layoutList = layoutList;
  }

  public abstract void setFragment(MyProductsFragment fragment);

  public abstract void setDevice(GeneralProductUIBean device);

    public MyProductsFragment getFragment() {
        return fragment;
    }

    public GeneralProductUIBean getDevice() {
        return device;
    }
}
