/*
 * Typed view holder for the message layout, with one TextView field. inflate(inflater) passes the
 * default binding component to the deprecated overload, which inflates without a parent. A
 * subclass implements setViewModel.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;
import com.quavorio.portable.InfoDialog;

public abstract class MessageBinding extends ViewDataBinding {
  public final TextView messageText;

  /**
   * Null until a subclass's setViewModel stores an InfoDialog. getViewModel returns it as is.
   */
  protected InfoDialog viewModel;

  protected MessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView messageText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.messageText = messageText;
  }

  public abstract void setViewModel(InfoDialog viewModel);

  public static MessageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MessageBinding inflate(LayoutInflater inflater, Object component) {
    return ViewDataBinding.inflateInternal(inflater, ResourceIds2.message, null, false, component);
  }

    public InfoDialog getViewModel() {
        return viewModel;
    }
}
