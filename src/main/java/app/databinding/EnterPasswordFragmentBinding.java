/*
 * Abstract data binding for the enter-password layout. It holds final references to the layout's
 * two buttons, text input layout, icon and two texts, and its static inflate methods create the
 * concrete binding from the layout resource. getFragment returns the protected fragment field,
 * which is null until something assigns it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;

import com.galsaza.view.account.CustomTextInputLayout;
import com.galsaza.view.account.EnterPasswordFragment;
import com.galsaza.view.component.ComponentButton;

public abstract class EnterPasswordFragmentBinding extends ViewDataBinding {
  public final ComponentButton primaryButton;

  public final ComponentButton btnSignIn;

  public final ConstraintLayout rootLayout;

  public final CustomTextInputLayout passwordLayout;

  public final ImageView iconView;

  public final TextView titleView;

  public final TextView messageView;

  protected EnterPasswordFragment fragment;

  /**
   * The views arrive already located by the caller, and _localFieldCount is the number of
   * observable slots the base class reserves.
   */
  protected EnterPasswordFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ComponentButton primaryButton, ComponentButton btnSignIn, ConstraintLayout rootLayout,
      CustomTextInputLayout passwordLayout, ImageView iconView, TextView titleView,
      TextView messageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.primaryButton = primaryButton;
    this.btnSignIn = btnSignIn;
    this.rootLayout = rootLayout;
    this.passwordLayout = passwordLayout;
    this.iconView = iconView;
    this.titleView = titleView;
    this.messageView = messageView;
  }

  public abstract void setFragment(@Nullable EnterPasswordFragment fragment);

  /**
   * Uses the default DataBindingComponent from DataBindingUtil, which is null unless one has been
   * registered.
   */
  @NonNull
  public static EnterPasswordFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates ResourceIds2.fragmentEnterPassword through ViewDataBinding, which creates the binding
   * class for that layout; attachToRoot behaves as it does in LayoutInflater.inflate.
   */
  @NonNull
  @Deprecated
  public static EnterPasswordFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<EnterPasswordFragmentBinding>inflateInternal(inflater, ResourceIds2.fragmentEnterPassword, root, attachToRoot, component);
  }

    /**
     * Returns null until a fragment has been stored.
     */
    public EnterPasswordFragment getFragment() {
        return fragment;
    }
}
