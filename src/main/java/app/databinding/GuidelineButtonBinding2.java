/*
 * Holds the views of a layout with a button, a guideline, a container, two text views and a
 * divider, for a concrete subclass that binds them. It declares no bindable variables and no
 * inflate methods, so instances come only through a subclass's constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.galsaza.view.component.ComponentButton;

public abstract class GuidelineButtonBinding2 extends ViewDataBinding {

  protected GuidelineButtonBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      ComponentButton button, Guideline guideline, ConstraintLayout container, TextView titleText,
      TextView subtitleText, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.guideline = guideline;
    this.container = container;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.divider = divider;
  }

  public final ComponentButton button;

  public final Guideline guideline;

  public final ConstraintLayout container;

  public final TextView titleText;

  public final TextView subtitleText;

  public final View divider;
}
