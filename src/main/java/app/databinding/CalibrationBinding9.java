/*
 * Abstract binding for a dialog layout with one text view and a CalibrationCancelDialog handler
 * variable. The subclass implements setHandler, and getHandler returns the protected field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;

import com.quavorio.calibration.CalibrationCancelDialog;

public abstract class CalibrationBinding9 extends ViewDataBinding {
   public final TextView textView;
   protected CalibrationCancelDialog handler;

   protected CalibrationBinding9(Object _bindingComponent, View _root, int _localFieldCount, TextView textView) {
      super(_bindingComponent, _root, _localFieldCount);
      this.textView = textView;
   }

   public static CalibrationBinding9 inflate(LayoutInflater inflater) {
      return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   public static CalibrationBinding9 inflateWithComponent(LayoutInflater inflater, Object component) {
      // Inflates without a parent and without attaching, so the caller must place the returned
      // root view itself.
      return (CalibrationBinding9)ViewDataBinding.inflateInternal(inflater, app.R.layout.dialog_sod_calibration_fail, null, false, component);
   }

   public abstract void setHandler(CalibrationCancelDialog value);

    public CalibrationCancelDialog getHandler() {
        return handler;
    }
}
