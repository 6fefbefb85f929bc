/*
 * Holds the views of the about-you layout and the AboutYouFragment variable that a concrete
 * subclass binds to them. Callers get an instance through inflate, which passes the parent, the
 * attach choice and the default binding component on to inflateWithBinding. The subclass's
 * setFragment stores the fragment in mFragment, and getFragment reads it back. The view fields are
 * set once in the constructor, so the same view objects stay in use for the life of the binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;

import com.galsaza.view.account.AboutYouFragment;
import com.galsaza.view.account.CustomTextInputLayout;
import com.galsaza.view.component.ComponentButton;

public abstract class AboutYouFragmentBinding extends ViewDataBinding {

  /**
   * Read by getFragment; holds null until a fragment is stored.
   */
  protected AboutYouFragment mFragment;

  /**
   * Passes the binding component, the root view and the count of observed fields to
   * ViewDataBinding, then stores each view reference in its final field.
   */
  protected AboutYouFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ComponentButton nextButton, ConstraintLayout rootLayout, CustomTextInputLayout customFirstNameLayout,
      CustomTextInputLayout customLastNameLayout, ImageView avatarImage, CheckBox promoCheckbox,
      CheckBox termsCheckbox, TextView firstLabel, TextView secondLabel, TextView thirdLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nextButton = nextButton;
    this.rootLayout = rootLayout;
    this.customFirstNameLayout = customFirstNameLayout;
    this.customLastNameLayout = customLastNameLayout;
    this.avatarImage = avatarImage;
    this.promoCheckbox = promoCheckbox;
    this.termsCheckbox = termsCheckbox;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.thirdLabel = thirdLabel;
  }

  public abstract void setFragment(AboutYouFragment fragment);

  public final ComponentButton nextButton;

  public final ConstraintLayout rootLayout;

  public final CustomTextInputLayout customFirstNameLayout;

  public final CustomTextInputLayout customLastNameLayout;

  public final ImageView avatarImage;

  public final CheckBox promoCheckbox;

  public final CheckBox termsCheckbox;

  public final TextView firstLabel;

  public final TextView secondLabel;

  public final TextView thirdLabel;

  public static AboutYouFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Uses the DataBindingUtil default component, which is null when none has been set. With
    // attachToParent true the inflated root is added to parent.
    return inflateWithBinding(inflater, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AboutYouFragmentBinding inflateWithBinding(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent, Object _bindingComponent) {
    // inflateInternal inflates the layout resource and returns its binding as a ViewDataBinding.
    // The cast fails if that layout maps to another binding type.
    return (AboutYouFragmentBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, ResourceIds2.aboutYouFragmentLayout, parent, attachToParent, _bindingComponent);
  }

    public AboutYouFragment getFragment() {
        return mFragment;
    }
}
