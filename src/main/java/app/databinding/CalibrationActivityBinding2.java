/*
 * Declares the data-binding base for the calibration screen. It holds the root layout, two frames,
 * an icon and a title text as final fields, and keeps the bound activity for subclasses that
 * implement setActivity. Instances come from the static inflate methods, which inflate the
 * calibration layout through the data-binding runtime and cast the result.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;

import com.quavorio.calibration.CalibrationBaseActivity;

public abstract class CalibrationActivityBinding2 extends ViewDataBinding {
  public final FrameLayout contentFrame;

  public final ImageView iconView;

  public final FrameLayout overlayFrame;

  public final ConstraintLayout rootLayout;

  public final TextView titleText;

  /**
   * Written only by the subclass's setActivity and read back through getActivity; it stays null
   * until then.
   */
  protected CalibrationBaseActivity activity;

  protected CalibrationActivityBinding2(Object bindingComponent, View root, int localFieldCount,
      FrameLayout contentFrame, ImageView iconView, FrameLayout overlayFrame,
      ConstraintLayout rootLayout, TextView titleText) {
    super(bindingComponent, root, localFieldCount);
    this.contentFrame = contentFrame;
    this.iconView = iconView;
    this.overlayFrame = overlayFrame;
    this.rootLayout = rootLayout;
    this.titleText = titleText;
  }

  public abstract void setActivity(CalibrationBaseActivity activity);

  public static CalibrationActivityBinding2 inflate(LayoutInflater inflater) {
    // Delegates to the two-argument form with the app-wide default binding component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CalibrationActivityBinding2 inflate(LayoutInflater inflater, Object g) {
    // Inflates with no parent and without attaching, so the caller must place the returned root
    // itself.
    return (CalibrationActivityBinding2) ViewDataBinding.inflateInternal(inflater,
        app.R.layout.activity_calibration, null, false, g);
  }

    public CalibrationBaseActivity getActivity() {
        return activity;
    }
}
