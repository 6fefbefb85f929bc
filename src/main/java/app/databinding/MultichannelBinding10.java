/*
 * Declares an image and a title for a multichannel layout plus one bound dialog object, whose
 * setter a concrete subclass provides.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;
import com.quavorio.multichannel.MultichannelInfoDialog;

public abstract class MultichannelBinding10 extends ViewDataBinding {
  /**
   * No getter is declared here, so the bound dialog is reachable only from subclasses and the
   * package.
   */
  protected MultichannelInfoDialog mMultichannelModel;

  public final ImageView imageView;

  public final TextView titleText;

  protected MultichannelBinding10(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.titleText = titleText;
  }

  public abstract void setMultichannelModel(MultichannelInfoDialog multichannelModel);

  public static MultichannelBinding10 inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MultichannelBinding10 inflate(LayoutInflater inflater,
      Object component) {
    // Inflates without a parent or attachment; inflateInternal returns the subclass registered for
    // this layout id.
    return ViewDataBinding.inflateInternal(inflater, ResourceIds2.multichannelLayout, (ViewGroup)null, false, component);
  }
}
