/*
 * Holds a nested WifiOtaBindingBase for an included layout and a dialog variable. inflate() builds
 * the layout and returns this binding. setDialog() is left to a subclass, and getDialog() returns
 * the field, which is null until assigned.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;

import com.galsaza.app.debug.WiFiOOBEOtaPercentDebugDialog;

public abstract class OtaPercentDebugBinding extends ViewDataBinding {

  protected WiFiOOBEOtaPercentDebugDialog dialog;

  public final WifiOtaBindingBase bindingInner;

  protected OtaPercentDebugBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WifiOtaBindingBase bindingInner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bindingInner = bindingInner;
  }

  public abstract void setDialog(WiFiOOBEOtaPercentDebugDialog dialog);

  public static OtaPercentDebugBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  // Inflates the layout with the given binding component.
  @Deprecated
  public static OtaPercentDebugBinding inflate(LayoutInflater inflater, Object component) {
    // The parent is null and attachToRoot is false, so the root is returned unattached for the
    // caller to place.
    return ((OtaPercentDebugBinding)inflateInternal(inflater, ResourceIds2.otaPercentDebugLayout, null, false, component));
  }

    public WiFiOOBEOtaPercentDebugDialog getDialog() {
        return dialog;
    }
}
