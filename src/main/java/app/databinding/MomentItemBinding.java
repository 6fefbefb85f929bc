/*
 * Declares two buttons, a list container and an empty-state text for a moment layout, plus one
 * bound ActionDialog whose setter a concrete subclass provides.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;
import com.quavorio.moment.ActionDialog;
import com.galsaza.view.component.ComponentButton;

public abstract class MomentItemBinding extends ViewDataBinding {
  protected ActionDialog mMomentViewModel;

  public final ComponentButton firstButton;

  public final ComponentButton secondButton;

  public final LinearLayout listLayout;

  public final TextView emptyText;

  protected MomentItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ComponentButton firstButton, ComponentButton secondButton, LinearLayout listLayout,
      TextView emptyText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.listLayout = listLayout;
    this.emptyText = emptyText;
  }

  public abstract void setMomentViewModel(ActionDialog momentViewModel);

  public static MomentItemBinding inflate(LayoutInflater inflater) {
    // Delegates with the default component, so the one-argument form behaves like the deprecated
    // two-argument one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MomentItemBinding inflate(LayoutInflater inflater,
      Object component) {
    // Inflates detached with no parent; the returned object is the concrete subclass matched to
    // the layout id.
    return ViewDataBinding.inflateInternal(inflater, ResourceIds2.momentItemLayout, (ViewGroup)null, false, component);
  }

    /**
     * Null until the field is assigned.
     */
    public ActionDialog getMomentViewModel() {
        return mMomentViewModel;
    }
}
