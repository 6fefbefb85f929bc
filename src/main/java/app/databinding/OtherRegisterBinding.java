/*
 * Abstract data binding for the fragment_other_register_product layout, held by an
 * OtherRegisterProductFragment that subclasses store through setFragment. It exposes two buttons,
 * two visibility groups, a logo, header and footer layouts, a scroll view, a product list and
 * three texts. Unlike the dialog bindings here, inflate takes a parent container and an attach
 * flag.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.ResourceIds2;
import com.galsaza.view.account.OtherRegisterProductFragment;

public abstract class OtherRegisterBinding extends ViewDataBinding {
  protected OtherRegisterProductFragment fragment;

  public final Button firstButton;

  public final Button secondButton;

  /**
   * ConstraintLayout Groups change the visibility of all the views they reference at once. One
   * group holds the content and the other the empty state.
   */
  public final Group contentGroup;

  public final Group emptyGroup;

  public final ImageView logoImage;

  public final ConstraintLayout headerLayout;

  public final NestedScrollView scrollView;

  public final ConstraintLayout footerLayout;

  public final RecyclerView productList;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView statusText;

  protected OtherRegisterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button firstButton, Button secondButton, Group contentGroup, Group emptyGroup,
      ImageView logoImage, ConstraintLayout headerLayout, NestedScrollView scrollView,
      ConstraintLayout footerLayout, RecyclerView productList, TextView titleText,
      TextView subtitleText, TextView statusText) {
    // _localFieldCount is the number of observable slots the concrete subclass tracks.
    super( _bindingComponent, _root, _localFieldCount);
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.contentGroup = contentGroup;
    this.emptyGroup = emptyGroup;
    this.logoImage = logoImage;
    this.headerLayout = headerLayout;
    this.scrollView = scrollView;
    this.footerLayout = footerLayout;
    this.productList = productList;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.statusText = statusText;
  }


  public static OtherRegisterBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Uses the app-wide default binding component and passes the parent and attach flag through
    // unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OtherRegisterBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // root supplies layout parameters when given. The inflated view is added to root only when
    // attachToRoot is true.
    return (OtherRegisterBinding)ViewDataBinding.inflateInternal(inflater, ResourceIds2.fragment_other_register_product, root, attachToRoot, component);
  }

  /**
   * Concrete bindings store the fragment and schedule a rebind so the layout's expressions can use
   * it.
   */
  public abstract void setFragment(OtherRegisterProductFragment fragment);

    public OtherRegisterProductFragment getFragment() {
        return fragment;
    }
}
