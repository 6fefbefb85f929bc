/*
 * Declares the abstract binding for a layout with two images, a container and a label, plus a
 * fragment variable that subclasses set. Callers inflate through the static methods, which cast
 * whatever inflateInternal builds for the layout id to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ids.ResourceIds2;

public abstract class MultichannelAnchorpointBinding extends androidx.databinding.ViewDataBinding {

  protected MultichannelAnchorpointBinding(Object _bindingComponent, View _root, int _localFieldCount
, ImageView imageViewPrimary
, ImageView imageViewSecondary
, LinearLayout layoutContainer
, TextView textLabel
) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageViewPrimary = imageViewPrimary;
    this.imageViewSecondary = imageViewSecondary;
    this.layoutContainer = layoutContainer;
    this.textLabel = textLabel;
  }
  public final ImageView imageViewPrimary;
  public final ImageView imageViewSecondary;
  public final LinearLayout layoutContainer;
  public final TextView textLabel;
  protected  com.quavorio.multichannel.MultichannelAnchorpointFragment mFragment;
  /**
   * Uses the library's default binding component; the four-argument form does the inflating.
   */
  public static MultichannelAnchorpointBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  public static MultichannelAnchorpointBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // The cast assumes the layout at this id produces a subclass of this binding.
    return (MultichannelAnchorpointBinding)inflateInternal(inflater, ResourceIds2.multichannelAnchorpoint, root, attachToRoot, component);
  }
  /**
   * getFragment returns only mFragment, so it reflects a new value only if the subclass setter
   * assigns that field.
   */
  public abstract void setFragment(com.quavorio.multichannel.MultichannelAnchorpointFragment fragment);

    public com.quavorio.multichannel.MultichannelAnchorpointFragment getFragment() {
        return mFragment;
    }
}
