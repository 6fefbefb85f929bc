/*
 * Holds references to a constraint-layout row with an image and a title text, with no bindable
 * variables and no inflate helper, so a subclass or the library creates it.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class ConstraintImageTextBinding extends androidx.databinding.ViewDataBinding {

  // views
  @androidx.annotation.NonNull
  public final ConstraintLayout rootLayout;
  @androidx.annotation.NonNull
  public final ImageView imageView;
  @androidx.annotation.NonNull
  public final TextView titleText;

  /**
   * Only stores the three views; localFieldCount is passed to ViewDataBinding unchanged.
   */
  protected ConstraintImageTextBinding(Object bindingComponent
      , View root, int localFieldCount
      , ConstraintLayout rootLayout
      , ImageView imageView
      , TextView titleText
      ) {
    super(bindingComponent, root, localFieldCount);
    this.rootLayout = rootLayout;
    this.imageView = imageView;
    this.titleText = titleText;
  }
}
