/*
 * Gives typed access to one drum time-signature row. inflate creates the row and passes its root
 * to bind, which looks up the icon and the label by id. bind throws if either view is missing, so
 * any binding it returns holds both.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.LayoutIds;
import app.ids.ResourceIds;

/**
 * The view binding of one drum time-signature row: its check icon and its label.
 */
public final class ItemDrumTimeSignatureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView labelText;

  private ItemDrumTimeSignatureBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconImage,
      @NonNull TextView labelText) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.labelText = labelText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDrumTimeSignatureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The row is always inflated unattached and added by hand below, so the same root is returned
    // whether or not it is attached; attachToParent true needs a non-null parent.
    View root = inflater.inflate(LayoutIds.itemDrumTimeSignature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDrumTimeSignatureBinding bind(@NonNull View rootView) {
    // findChildViewById searches the root's descendants for each id and yields null when none
    // matches.
    ImageView iconImage = ViewBindings.findChildViewById(rootView, ResourceIds.drumTypeIconImage);
    TextView labelText = ViewBindings.findChildViewById(rootView, ResourceIds.drumTypeLabelText);
    if (iconImage == null || labelText == null) {
      // Only one id is named: the icon is checked first, so if both views are missing the message
      // names the icon's id.
      String missingId = rootView.getResources().getResourceName(
          iconImage == null ? ResourceIds.drumTypeIconImage : ResourceIds.drumTypeLabelText);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root itself must be a ConstraintLayout, or this cast throws.
    return new ItemDrumTimeSignatureBinding((ConstraintLayout) rootView, iconImage, labelText);
  }
}
