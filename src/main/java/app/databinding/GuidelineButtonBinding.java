/*
 * Declares a binding base that only holds the layout's button, guideline, root, title, description
 * and divider views. It has no variables and no inflate methods, so concrete subclasses create it
 * and pass the views in.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.galsaza.view.component.ComponentButton;

public abstract class GuidelineButtonBinding extends ViewDataBinding {
  @NonNull
  public final ComponentButton actionButton;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final View divider;

  /**
   * Subclasses must pass the views in this order, because the two TextViews could be swapped and
   * still compile.
   */
  protected GuidelineButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ComponentButton actionButton, Guideline guideline, ConstraintLayout rootLayout,
      TextView titleText, TextView descriptionText, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.guideline = guideline;
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.descriptionText = descriptionText;
    this.divider = divider;
  }
}
