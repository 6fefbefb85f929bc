/*
 * Abstract data binding for an input panel with two ComponentButtons, an EditText and a label in a
 * ConstraintLayout, bound to an InputDialog variable that a generated subclass sets. Callers
 * obtain instances through the static inflate methods rather than the protected constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsaza.view.component.ComponentButton;

import app.dialog3.InputDialog;
import app.ids.ResourceIds2;

public abstract class ButtonPanelBinding5 extends ViewDataBinding {
  public final ComponentButton button1;

  public final ComponentButton button2;

  public final EditText inputField;

  public final ConstraintLayout layout;

  public final TextView label;

  protected InputDialog viewModel;

  protected ButtonPanelBinding5(Object _bindingComponent, View _root, int _localFieldCount,
      ComponentButton button1, ComponentButton button2,
      EditText inputField, ConstraintLayout layout, TextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button1 = button1;
    this.button2 = button2;
    this.inputField = inputField;
    this.layout = layout;
    this.label = label;
  }

  public abstract void setViewModel(InputDialog viewModel);

  public static ButtonPanelBinding5 inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ButtonPanelBinding5 inflate(LayoutInflater inflater, Object component) {
    // inflateInternal inflates the layout with no parent and without attaching, so the caller must
    // add getRoot() to a hierarchy. The cast relies on that layout producing a ButtonPanelBinding5
    // subclass.
    return (ButtonPanelBinding5)ViewDataBinding.inflateInternal(inflater, ResourceIds2.layout_button_panel, null, false, component
        );
  }

    public InputDialog getViewModel() {
        return viewModel;
    }
}
