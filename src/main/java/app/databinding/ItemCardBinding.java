/*
 * Holds typed references to a card layout whose root is a ConstraintLayout: an image, a text and
 * the view under card_divider as badgeView. bind looks up the three children by id in that order
 * and builds the holder only when all are found; otherwise it throws, naming the first missing id.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.ResourceIds;

public final class ItemCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final View badgeView;

  /**
   * The cardText argument is stored as titleText.
   */
  private ItemCardBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView iconImage,
      @NonNull AppCompatTextView cardText, @NonNull View badgeView) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.titleText = cardText;
    this.badgeView = badgeView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardBinding bind(@NonNull View rootView) {
    int id = ResourceIds.card_image;
    AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
    if(iconImage != null) {
      id = ResourceIds.card_text;
      AppCompatTextView cardText = ViewBindings.findChildViewById(rootView, id);
      if(cardText != null) {
        id = ResourceIds.card_divider;
        View badgeView = ViewBindings.findChildViewById(rootView, id);
        if(badgeView != null) {
          return new ItemCardBinding((ConstraintLayout) rootView, iconImage, cardText,
              badgeView);
        }
      }
    }
    // Reached only when a lookup returned null; id still holds that lookup's id. For example, if
    // the image is found but the text is not, the message names card_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
