/*
 * Binds a layout whose LinearLayout root holds one TextView with the id title_view.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.ResourceIds;

public final class PlaceholderTextItemBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView titleView;

  private PlaceholderTextItemBinding(LinearLayout rootView, TextView titleView) {
    this.rootView = rootView;
    this.titleView = titleView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up title_view under the root. If it is absent, a NullPointerException naming that id's
   * resource name is thrown. A root that is not a LinearLayout fails the cast with
   * ClassCastException.
   */
  public static PlaceholderTextItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = ResourceIds.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new PlaceholderTextItemBinding((LinearLayout) rootView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
