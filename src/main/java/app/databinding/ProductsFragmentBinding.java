/*
 * Holds the views of a layout bound to a MyProductsFragment (back and icon images, a
 * ConstraintLayout and two texts) and one fragment variable. A subclass implements setFragment(),
 * and getFragment() returns the field, which is null until assigned.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.quavorio.product.list.MyProductsFragment;

public abstract class ProductsFragmentBinding extends ViewDataBinding {

  protected MyProductsFragment fragment;

  public final ImageView imageBack;

  public final ImageView imageIcon;

  /**
   * This layoutRoot is whichever ConstraintLayout the subclass passes in; it is not necessarily
   * the binding's root view from getRoot().
   */
  public final ConstraintLayout layoutRoot;

  public final TextView textTitle;

  public final TextView textSubtitle;

  protected ProductsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageBack, ImageView imageIcon, ConstraintLayout layoutRoot, TextView textTitle,
      TextView textSubtitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageBack = imageBack;
    this.imageIcon = imageIcon;
    this.layoutRoot = layoutRoot;
    this.textTitle = textTitle;
    this.textSubtitle = textSubtitle;
  }

  public abstract void setFragment(MyProductsFragment fragment);

    public MyProductsFragment getFragment() {
        return fragment;
    }
}
