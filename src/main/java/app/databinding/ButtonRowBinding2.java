/*
 * Holds the views of the button row layout and an ActionListener model that a concrete subclass
 * binds to them. inflate creates the binding with the default component through
 * inflateWithBinding, and getModel returns what setModel stored.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;

import com.galsaza.view.component.ComponentButton;

import com.quavorio.product.setting.ActionListener;

public abstract class ButtonRowBinding2 extends ViewDataBinding {

  protected ActionListener mModel;

  protected ButtonRowBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout startSection, ComponentButton actionButton, RelativeLayout endSection,
      TextView titleText, RelativeLayout bottomSection) {
    super(_bindingComponent, _root, _localFieldCount);
    this.startSection = startSection;
    this.actionButton = actionButton;
    this.endSection = endSection;
    this.titleText = titleText;
    this.bottomSection = bottomSection;
  }

  public abstract void setModel(ActionListener model);

  public final RelativeLayout startSection;

  public final ComponentButton actionButton;

  public final RelativeLayout endSection;

  public final TextView titleText;

  public final RelativeLayout bottomSection;

  /**
   * Inflates with no parent and without attaching, so the caller must add getRoot() to a view
   * hierarchy. Layout params declared on the root are not applied without a parent.
   */
  public static ButtonRowBinding2 inflate(LayoutInflater inflater) {
    return inflateWithBinding(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ButtonRowBinding2 inflateWithBinding(LayoutInflater inflater,
      Object _bindingComponent) {
    // The cast assumes the button row layout's binding is of this type.
    return (ButtonRowBinding2)androidx.databinding.ViewDataBinding.inflateInternal(inflater, ResourceIds2.buttonRowLayout, null, false, _bindingComponent);
  }

    public ActionListener getModel() {
        return mModel;
    }
}
