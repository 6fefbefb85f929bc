/*
 * Finds the fixed children of the profile_header layout and wraps them in a ViewBinding. inflate
 * inflates the layout, optionally adds it to a parent, and passes the root to bind. bind looks for
 * the header, avatar, name and subtitle views in that order and throws a NullPointerException
 * naming the first id it cannot find, so a returned binding has every field non-null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ids.ResourceIds;
import app.ids.ResourceIds2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProfileHeaderBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Holds a nested binding built from the header child, not the child view itself.
   */
  public final DualImageLabelBinding header;

  public final AppCompatImageView avatar;

  public final TextView nameText;

  public final TextView subtitleText;

  private ProfileHeaderBinding(ConstraintLayout rootView, DualImageLabelBinding header,
      AppCompatImageView avatar, TextView nameText,
      TextView subtitleText) {
    this.rootView = rootView;
    this.header = header;
    this.avatar = avatar;
    this.nameText = nameText;
    this.subtitleText = subtitleText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ProfileHeaderBinding inflate(LayoutInflater inflater) {
    // With no parent the root comes back unattached, and its layout_ attributes are not resolved
    // against any parent.
    return inflate(inflater, null, false);
  }

  public static ProfileHeaderBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding afterwards makes inflate return the layout root rather than
    // the parent, and bind needs the root. attachToParent true with a null parent throws a
    // NullPointerException at addView.
    View root = inflater.inflate(ResourceIds2.profile_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ProfileHeaderBinding bind(View rootView) {
    // each required child is looked up in turn; the first missing one is reported by its id
    int id;
    missingId: {
      id = ResourceIds.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The header child is bound as a nested DualImageLabelBinding.
      DualImageLabelBinding binding_header = DualImageLabelBinding.bind(header);

      // The header's nested binding is already built before this lookup, but it is discarded if a
      // later child is missing.
      id = ResourceIds.avatar;
      AppCompatImageView avatar = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      // The name view is found through the main_text id.
      id = ResourceIds.main_text;
      TextView nameText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = ResourceIds.subtitle_text;
      TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the layout root is not a ConstraintLayout.
      return new ProfileHeaderBinding((ConstraintLayout) rootView, binding_header, avatar,
          nameText, subtitleText);
    }
    // id still holds the lookup that failed. For example, if header was found but avatar was not,
    // getResourceName reports the avatar's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
