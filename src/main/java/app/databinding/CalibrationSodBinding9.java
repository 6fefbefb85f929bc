/*
 * Holds the views of a calibration step layout, including a nested ItemIndexBinding for an
 * included layout, plus one activity variable. Callers create it through inflate(), which builds
 * the view tree and returns the binding. setActivity() is left to a subclass, and getActivity()
 * returns the field, which is null until assigned.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;

import com.quavorio.calibration.CalibrationSODActivity;
import com.galsaza.view.component.ComponentButton;

public abstract class CalibrationSodBinding9 extends ViewDataBinding {

  public final ComponentButton buttonSod;

  public final ImageView imageSod;

  protected CalibrationSODActivity activity;

  public final ItemIndexBinding includedLayout;

  public final TextView textA;

  public final TextView textB;

  protected CalibrationSodBinding9(Object _bindingComponent, View _root, int _localFieldCount,
      ComponentButton buttonSod, ImageView imageSod, ItemIndexBinding includedLayout,
      TextView textA, TextView textB) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonSod = buttonSod;
    this.imageSod = imageSod;
    this.includedLayout = includedLayout;
    this.textA = textA;
    this.textB = textB;
  }

  public abstract void setActivity(CalibrationSODActivity activity);

  /**
   * Uses the process-wide default binding component, which is null when none has been set.
   */
  public static CalibrationSodBinding9 inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  // Inflates the layout with the given binding component.
  @Deprecated
  public static CalibrationSodBinding9 inflate(LayoutInflater inflater, Object component) {
    // The parent is null and attachToRoot is false, so the returned root has no layout parent and
    // the caller must add it to a view hierarchy itself.
    return ((CalibrationSodBinding9)inflateInternal(inflater, app.R.layout.layout_calibration_sod_first_placement_step_one, null, false, component));
  }

    public CalibrationSODActivity getActivity() {
        return activity;
    }
}
