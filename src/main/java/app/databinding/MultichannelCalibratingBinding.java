/*
 * Declares the abstract binding for a layout with a speaker view, a content layout, a status icon
 * and a status text, exposed as final fields that the constructor sets once. Subclasses implement
 * the fragment and view model setters and store into the protected fields, which the getters
 * return. The inflate methods build the concrete binding through inflateInternal with the layout
 * id and cast the result to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;
import com.quavorio.hkone.MultiChannelSpeakerView;
import com.quavorio.multichannel.MultichannelCalibratingFragment;
import com.quavorio.multichannel.MultichannelViewModel;

public abstract class MultichannelCalibratingBinding
  extends ViewDataBinding
{
  public final LinearLayout contentLayout;
  protected MultichannelCalibratingFragment fragment;
  public final MultiChannelSpeakerView speakerView;
  public final ImageView statusIcon;
  public final TextView statusText;
  protected MultichannelViewModel viewModel;
  
  /**
   * The views arrive in the order a subclass passes them, which differs from the field declaration
   * order; localFieldCount is the number of observed fields the subclass registers.
   */
  protected MultichannelCalibratingBinding(Object bindingComponent, View root, int localFieldCount, MultiChannelSpeakerView speakerView, LinearLayout contentLayout, ImageView statusIcon, TextView statusText)
  {
    super(bindingComponent, root, localFieldCount);
    this.speakerView = speakerView;
    this.contentLayout = contentLayout;
    this.statusIcon = statusIcon;
    this.statusText = statusText;
  }
  
  public static MultichannelCalibratingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
  {
    // Uses whatever DataBindingUtil.getDefaultComponent() returns as the binding component.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }
  
  @Deprecated
  public static MultichannelCalibratingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent, Object component)
  {
    // The cast succeeds only when inflating this layout id yields a subclass of this type;
    // otherwise a ClassCastException is thrown.
    return (MultichannelCalibratingBinding)ViewDataBinding.inflateInternal(inflater, ResourceIds2.multichannelCalibratingLayout, parent, attachToParent, component);
  }
  
  public abstract void setFragment(MultichannelCalibratingFragment fragment);
  
  public abstract void setViewModel(MultichannelViewModel viewModel);

    public MultichannelCalibratingFragment getFragment() {
        return fragment;
    }

    public MultichannelViewModel getViewModel() {
        return viewModel;
    }
}
