/*
 * Abstract binding for a source-select layout that exposes an action button, an icon and three
 * text views. It also holds an item of type AlexaSetupDialog assigned by subclasses. The static
 * inflate methods build it from the layout resource through the data-binding library without a
 * parent. The caller must therefore add the root view to a hierarchy itself.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quavorio.va.AlexaSetupDialog;
import com.galsaza.view.component.ComponentButton;

import app.ids.ResourceIds2;

public abstract class SourceSelectBinding extends ViewDataBinding {

  public final ComponentButton actionButton;

  public final ImageView iconView;

  public final TextView titleView;

  public final TextView subtitleView;

  public final TextView detailView;

  protected AlexaSetupDialog item;

  protected SourceSelectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ComponentButton actionButton, ImageView iconView, TextView titleView, TextView subtitleView,
      TextView detailView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.iconView = iconView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.detailView = detailView;
  }

  public abstract void setItem(AlexaSetupDialog item);

  /**
   * Uses whatever component was registered with DataBindingUtil as the default, if any.
   */
  public static SourceSelectBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SourceSelectBinding inflate(LayoutInflater inflater, Object component) {
    // A null parent with attach false means the root view is not added anywhere and its XML layout
    // parameters are not resolved against a parent.
    return ViewDataBinding.inflateInternal(inflater, ResourceIds2.sourceSelectLayout, null, false, component);
  }

    /**
     * Returns null until a setItem implementation assigns the protected field.
     */
    public AlexaSetupDialog getItem() {
        return item;
    }
}
