/*
 * View binding for the party band scale layout. inflate turns the layout into a view, and bind
 * looks up the top label, bottom label and scale view inside it and keeps them with the root
 * ConstraintLayout. If a required child cannot be found, bind throws rather than return a partial
 * binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ids.ResourceIds;
import app.ids.ResourceIds2;

import com.quavorio.partyband.widget.VerticalScaleView2;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PartyBandScaleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView topLabel;

  @NonNull
  public final TextView bottomLabel;

  @NonNull
  public final VerticalScaleView2 scaleView;

  private PartyBandScaleBinding(@NonNull ConstraintLayout rootView, @NonNull TextView topLabel,
      @NonNull TextView bottomLabel, @NonNull VerticalScaleView2 scaleView) {
    this.rootView = rootView;
    this.topLabel = topLabel;
    this.bottomLabel = bottomLabel;
    this.scaleView = scaleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartyBandScaleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartyBandScaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater build layout params from it,
    // while attaching is done explicitly below.
    View root = inflater.inflate(ResourceIds2.party_band_scale, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects rootView to be the ConstraintLayout root of this layout, since it is cast without a
   * check.
   */
  @NonNull
  public static PartyBandScaleBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block records the id being searched in id, so a break leaves the id of the
    // first missing view for the error message; lookups run in the order top, bottom, scale.
    missingId: {
      id = ResourceIds.top_label;
      TextView topLabel = ViewBindings.findChildViewById(rootView, id);
      if (topLabel == null) {
        break missingId;
      }

      id = ResourceIds.bottom_label;
      TextView bottomLabel = ViewBindings.findChildViewById(rootView, id);
      if (bottomLabel == null) {
        break missingId;
      }

      id = ResourceIds.scale_view;
      VerticalScaleView2 scaleView = ViewBindings.findChildViewById(rootView, id);
      if (scaleView == null) {
        break missingId;
      }

      return new PartyBandScaleBinding((ConstraintLayout) rootView, topLabel, bottomLabel,
          scaleView);
    }
    // Turns the numeric id into its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
