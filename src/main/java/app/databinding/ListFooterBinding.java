/*
 * Typed view holder for the list_footer layout. The constructor fills the four public view fields
 * once, and a subclass implements setViewModel for the MomentInfoDialog that getViewModel returns.
 * Both inflate overloads end in inflateInternal.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;
import com.quavorio.moment.MomentInfoDialog;
import com.galsaza.view.component.ComponentButton;

public abstract class ListFooterBinding extends ViewDataBinding {
  public final ComponentButton actionButton;

  public final LinearLayout contentLayout;

  public final TextView titleText;

  public final TextView messageText;

  /**
   * Holds whatever a subclass's setViewModel stored. It is null until then, so getViewModel can
   * return null.
   */
  protected MomentInfoDialog viewModel;

  protected ListFooterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ComponentButton actionButton, LinearLayout contentLayout, TextView titleText,
      TextView messageText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.messageText = messageText;
  }

  public abstract void setViewModel(MomentInfoDialog viewModel);

  public static ListFooterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListFooterBinding inflate(LayoutInflater inflater, Object component) {
    // No parent and no attaching, so the returned binding's root is loose and the caller must add
    // it to a view hierarchy.
    return ViewDataBinding.inflateInternal(inflater, ResourceIds2.list_footer, null, false, component);
  }

    public MomentInfoDialog getViewModel() {
        return viewModel;
    }
}
