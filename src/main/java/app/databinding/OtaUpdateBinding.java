/*
 * Declares a status text, a divider and a version text for an update layout, plus one bound dialog
 * object. A concrete subclass implements setOtaModel and receives the views through the protected
 * constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;
import com.quavorio.ota.OtaConfirmDialog;

public abstract class OtaUpdateBinding extends ViewDataBinding {
  protected OtaConfirmDialog mOtaModel;

  public final TextView statusText;

  public final View dividerView;

  public final TextView versionText;

  protected OtaUpdateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView statusText, View dividerView, TextView versionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.statusText = statusText;
    this.dividerView = dividerView;
    this.versionText = versionText;
  }

  public abstract void setOtaModel(OtaConfirmDialog otaModel);

  public static OtaUpdateBinding inflate(LayoutInflater inflater) {
    // Uses the default component, which the deprecated overload passes to inflateInternal.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OtaUpdateBinding inflate(LayoutInflater inflater,
      Object component) {
    // No parent is given, so the root comes back detached and the caller attaches it.
    return ViewDataBinding.inflateInternal(inflater, ResourceIds2.otaUpdateLayout, (ViewGroup)null, false, component);
  }

    public OtaConfirmDialog getOtaModel() {
        return mOtaModel;
    }
}
