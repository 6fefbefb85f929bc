/*
 * Abstract data-binding base for a speaker item. It exposes the item's container, icon, label and
 * MultiChannelSpeakerView, and holds the PlacementItem the item shows.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.quavorio.hkone.MultiChannelSpeakerView;
import com.ralteto.one.configuration.model.PlacementItem;

public abstract class MultichannelSpeakerBinding
  extends ViewDataBinding
{
  public final LinearLayout container;
  public final ImageView icon;
  public final TextView label;
  protected PlacementItem configuration;
  public final MultiChannelSpeakerView mcView;
  
  protected MultichannelSpeakerBinding(Object bindingComponent, View root, int localFieldCount, ImageView icon, LinearLayout container, MultiChannelSpeakerView mcView, TextView label)
  {
    // The constructor leaves configuration null, so getConfiguration returns null until the field
    // is assigned.
    super(bindingComponent, root, localFieldCount);
    this.icon = icon;
    this.container = container;
    this.mcView = mcView;
    this.label = label;
  }
  
  public abstract void setConfiguration(PlacementItem configuration);

    public PlacementItem getConfiguration() {
        return configuration;
    }
}
