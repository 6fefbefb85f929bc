/*
 * Holds two ComponentButtons, an icon and a title for an image-and-text button row, plus a
 * ConfirmDialog item that the layout reads. It is created through the static inflate methods,
 * which inflate ResourceIds2.layoutButtonImageText with no parent, so the caller must add the
 * returned root to a view group itself.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import dialog.ConfirmDialog;
import app.ids.ResourceIds2;
import com.galsaza.view.component.ComponentButton;

public abstract class ButtonImageTextBinding extends androidx.databinding.ViewDataBinding {

  // variables
  protected ConfirmDialog mItem;

  // views
  @androidx.annotation.NonNull
  public final ComponentButton leftButton;
  @androidx.annotation.NonNull
  public final ComponentButton rightButton;
  @androidx.annotation.NonNull
  public final ImageView iconView;
  @androidx.annotation.NonNull
  public final TextView titleText;

  /**
   * Stores the views found by the subclass; localFieldCount is the number of observable slots a
   * subclass may register.
   */
  protected ButtonImageTextBinding(Object bindingComponent
      , View root, int localFieldCount
      , ComponentButton leftButton
      , ComponentButton rightButton
      , ImageView iconView
      , TextView titleText
      ) {
    super(bindingComponent, root, localFieldCount);
    this.leftButton = leftButton;
    this.rightButton = rightButton;
    this.iconView = iconView;
    this.titleText = titleText;
  }

  /**
   * Abstract, so whether and when mItem changes is decided by the subclass.
   */
  public abstract void setItem(@androidx.annotation.Nullable ConfirmDialog Item);


  @androidx.annotation.NonNull
  public static ButtonImageTextBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // Forwards DataBindingUtil's default component to the two-argument overload.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }


  @Deprecated
  @androidx.annotation.NonNull
  public static ButtonImageTextBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater
      , @androidx.annotation.Nullable Object bindingComponent) {
    // Passing a null parent and false means the view is neither attached nor given layout params
    // from a parent.
    return (ButtonImageTextBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, ResourceIds2.layoutButtonImageText, null, false, bindingComponent);
  }

    /**
     * Returns mItem unchanged; it is null until assigned.
     */
    public ConfirmDialog getItem() {
        return mItem;
    }
}
