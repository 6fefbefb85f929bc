/*
 * Holds the views of the sign-in or sign-up layout, such as the continue button, the password
 * input and the title and footer text. It also holds the SignInOrSignUpFragment variable that a
 * concrete subclass binds to them. inflate passes the parent and the attach choice on to
 * inflateWithBinding with the default component, and getFragment returns what setFragment stored.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;

import com.galsaza.view.account.CustomTextInputLayout;
import com.galsaza.view.account.SignInOrSignUpFragment;
import com.galsaza.view.component.ComponentButton;

public abstract class SignInOrSignUpFragmentBinding extends ViewDataBinding {

  /**
   * Read by getFragment; null until a fragment is stored.
   */
  protected SignInOrSignUpFragment mFragment;

  protected SignInOrSignUpFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ComponentButton btnContinue, ConstraintLayout rootLayout,
      CustomTextInputLayout passwordInput, ImageView logoImage, TextView titleText,
      TextView footerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnContinue = btnContinue;
    this.rootLayout = rootLayout;
    this.passwordInput = passwordInput;
    this.logoImage = logoImage;
    this.titleText = titleText;
    this.footerText = footerText;
  }

  public abstract void setFragment(SignInOrSignUpFragment fragment);

  public final ComponentButton btnContinue;

  public final ConstraintLayout rootLayout;

  public final CustomTextInputLayout passwordInput;

  public final ImageView logoImage;

  public final TextView titleText;

  public final TextView footerText;

  public static SignInOrSignUpFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // With attachToParent true the root is added to parent. With false, parent only supplies
    // layout params.
    return inflateWithBinding(inflater, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SignInOrSignUpFragmentBinding inflateWithBinding(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent, Object _bindingComponent) {
    // The cast assumes this layout's binding is of this type and throws ClassCastException
    // otherwise.
    return (SignInOrSignUpFragmentBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, ResourceIds2.signInOrSignUpFragmentLayout, parent, attachToParent, _bindingComponent);
  }

    public SignInOrSignUpFragment getFragment() {
        return mFragment;
    }
}
