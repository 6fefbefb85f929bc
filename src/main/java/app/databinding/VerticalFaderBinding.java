/*
 * Gives typed access to a layout with a label and a VerticalFaderView under a LinearLayout root;
 * bind throws as soon as either child is missing.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ids.ResourceIds;

import com.quavorio.partyband.widget.VerticalFaderView;

public final class VerticalFaderBinding implements androidx.viewbinding.ViewBinding {
  private final LinearLayout root;

  public final TextView label;

  public final VerticalFaderView fader;

  private VerticalFaderBinding(LinearLayout root, TextView label,
      VerticalFaderView fader) {
    this.root = root;
    this.label = label;
    this.fader = fader;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static VerticalFaderBinding bind(View rootView) {
    int id;
    // id is set before each lookup, so a break leaves id naming the missing view. If the label is
    // missing, the fader is never looked up, and the label's name appears in the message.
    missingId: {
      id = ResourceIds.faderLabel;
      TextView label = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = ResourceIds.faderView;
      VerticalFaderView fader = (VerticalFaderView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (fader == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a root of another type throws
      // ClassCastException.
      return new VerticalFaderBinding((LinearLayout) rootView, label, fader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
