/*
 * Plain view binding for the layout_scale layout, with no observers or rebinding. bind looks up
 * seven required children by id and throws if any is missing, and inflate creates the layout and
 * then calls bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.ResourceIds;
import app.ids.ResourceIds2;
import com.quavorio.partyband.widget.HorizontalScaleView2;
import com.quavorio.widget.ComponentSmallButton;

public final class PartyBandScaleBinding2 implements ViewBinding {

  /**
   * Holds the root as a ConstraintLayout, which bind enforces by casting.
   */
  private final ConstraintLayout rootView;

  public final ImageView saveButton;

  public final ComponentSmallButton resetButton;

  public final HorizontalScaleView2 scaleView;

  public final ImageView stepDownButton;

  public final ImageView stepUpButton;

  public final TextView hzText;

  public final TextView statusText;

  private PartyBandScaleBinding2(ConstraintLayout rootView, ImageView saveButton,
      ComponentSmallButton resetButton, HorizontalScaleView2 scaleView, ImageView stepDownButton,
      ImageView stepUpButton, TextView hzText, TextView statusText) {
    this.rootView = rootView;
    this.saveButton = saveButton;
    this.resetButton = resetButton;
    this.scaleView = scaleView;
    this.stepDownButton = stepDownButton;
    this.stepUpButton = stepUpButton;
    this.hzText = hzText;
    this.statusText = statusText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static PartyBandScaleBinding2 bind(View rootView) {
    // id always holds the last id looked up. After a break, it names the missing view in the error
    // message.
    int id;
    // Labeled block: the first null lookup breaks out to the throw below. Only when all seven
    // views are found does the method return. Field names and ids differ; for example, saveButton
    // is read from bottom_icon and stepUpButton from top_icon.
    missingId: {
      id = ResourceIds.bottom_icon;
      ImageView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = ResourceIds.small_button;
      ComponentSmallButton resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      id = ResourceIds.scale_view;
      HorizontalScaleView2 scaleView = ViewBindings.findChildViewById(rootView, id);
      if (scaleView == null) {
        break missingId;
      }

      id = ResourceIds.left_icon;
      ImageView stepDownButton = ViewBindings.findChildViewById(rootView, id);
      if (stepDownButton == null) {
        break missingId;
      }

      id = ResourceIds.top_icon;
      ImageView stepUpButton = ViewBindings.findChildViewById(rootView, id);
      if (stepUpButton == null) {
        break missingId;
      }

      id = ResourceIds.bottom_label;
      TextView hzText = ViewBindings.findChildViewById(rootView, id);
      if (hzText == null) {
        break missingId;
      }

      id = ResourceIds.top_label;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here.
      return new PartyBandScaleBinding2((ConstraintLayout) rootView, saveButton, resetButton,
          scaleView, stepDownButton, stepUpButton, hzText, statusText);
    }
    // getResourceName gives the id's full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static PartyBandScaleBinding2 inflate(LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  public static PartyBandScaleBinding2 inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and adds the view by hand, so parent can still supply
    // layout parameters. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(ResourceIds2.layout_scale, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
