/*
 * View binding for a ConstraintLayout panel that holds a nested DualImageLabelBinding, two Groups,
 * two ImageViews and five TextViews. inflate builds the layout, and bind resolves every child by
 * id, turning the included layout into its own binding. A missing child ends bind with a
 * NullPointerException naming that id. Once built, the binding only exposes these views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.ResourceIds;
import app.ids.ResourceIds2;

public final class PlaybackPanelBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Holds the binding of the included layout, not its root view, so the included views are reached
   * through it.
   */
  public final DualImageLabelBinding includedLayout;

  /**
   * ConstraintLayout Groups: setting a Group's visibility applies it to every view the group
   * references in the layout.
   */
  public final Group firstGroup;

  public final Group secondGroup;

  public final ImageView firstImage;

  public final ImageView secondImage;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView valueText;

  public final TextView statusText;

  public final TextView footerText;

  private PlaybackPanelBinding(ConstraintLayout rootView,
      DualImageLabelBinding includedLayout, Group firstGroup,
      Group secondGroup, ImageView firstImage, ImageView secondImage,
      TextView titleText, TextView subtitleText, TextView valueText,
      TextView statusText, TextView footerText) {
    this.rootView = rootView;
    this.includedLayout = includedLayout;
    this.firstGroup = firstGroup;
    this.secondGroup = secondGroup;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.valueText = valueText;
    this.statusText = statusText;
    this.footerText = footerText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static PlaybackPanelBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PlaybackPanelBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; attaching is done separately so that bind
    // always gets the inflated root.
    View root = inflater.inflate(ResourceIds2.layout_playback_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PlaybackPanelBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = ResourceIds.playback_included;
      // The included root is fetched as a plain View and null-checked first, so a missing include
      // is reported under playback_included before DualImageLabelBinding.bind is called on it.
      View includedLayout = ViewBindings.findChildViewById(rootView, id);
      if (includedLayout == null) {
        break missingId;
      }
      // This nested bind runs before the remaining lookups, so an exception from it surfaces ahead
      // of any view missing later in this layout.
      DualImageLabelBinding binding_includedLayout = DualImageLabelBinding.bind(includedLayout);

      id = ResourceIds.playback_first_group;
      Group firstGroup = ViewBindings.findChildViewById(rootView, id);
      if (firstGroup == null) {
        break missingId;
      }

      id = ResourceIds.playback_second_group;
      Group secondGroup = ViewBindings.findChildViewById(rootView, id);
      if (secondGroup == null) {
        break missingId;
      }

      id = ResourceIds.playback_first_image;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = ResourceIds.playback_second_image;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = ResourceIds.playback_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.playback_subtitle;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds.playback_value;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = ResourceIds.playback_status;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = ResourceIds.playback_footer;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // Argument order matches both the constructor and the lookup order, with the nested binding
      // in place of the included view.
      return new PlaybackPanelBinding((ConstraintLayout) rootView, binding_includedLayout,
          firstGroup, secondGroup, firstImage, secondImage, titleText, subtitleText, valueText,
          statusText, footerText);
    }
    // For example, if everything through playback_value is found but playback_status is absent, id
    // still holds playback_status here and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
