/*
 * Typed data-binding holder for the session_expired_dialog layout. The constructor fixes login and
 * cancel buttons, a Guideline, a content ConstraintLayout, a message TextView and a divider View.
 * A subclass implements setFragment to store the AccountSessionExpiredTipDialogFragment that
 * getFragment returns. Both inflate overloads take a parent and an attach flag and pass them
 * through to inflateInternal.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;
import com.galsaza.view.account.AccountSessionExpiredTipDialogFragment;
import com.galsaza.view.component.ComponentButton;

public abstract class SessionExpiredDialogBinding extends ViewDataBinding {
  public final ComponentButton loginButton;

  public final ComponentButton cancelButton;

  public final Guideline guideline;

  public final ConstraintLayout contentLayout;

  public final TextView messageText;

  public final View divider;

  /**
   * Null until a subclass's setFragment stores a fragment, so getFragment may return null.
   */
  protected AccountSessionExpiredTipDialogFragment fragment;

  protected SessionExpiredDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ComponentButton loginButton, ComponentButton cancelButton, Guideline guideline,
      ConstraintLayout contentLayout, TextView messageText, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loginButton = loginButton;
    this.cancelButton = cancelButton;
    this.guideline = guideline;
    this.contentLayout = contentLayout;
    this.messageText = messageText;
    this.divider = divider;
  }

  public abstract void setFragment(AccountSessionExpiredTipDialogFragment fragment);

  public static SessionExpiredDialogBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component, possibly null, and otherwise matches the deprecated
    // overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SessionExpiredDialogBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // root supplies layout parameters for the inflated root even when attachToRoot is false. When
    // it is true, the view is also added to root.
    return ViewDataBinding.inflateInternal(inflater, ResourceIds2.session_expired_dialog, root, attachToRoot, component);
  }

    public AccountSessionExpiredTipDialogFragment getFragment() {
        return fragment;
    }
}
