/*
 * Plain view binding for a small-button layout: bind finds three required children of a given root
 * by id and wraps them together with the root. The lookups run in a fixed order and stop at the
 * first missing view, which is reported by its resource name.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavorio.widget.ComponentSmallButton;
import app.ids.ResourceIds;

public final class ComponentSmallButtonBinding implements ViewBinding {
  private final ConstraintLayout mRootView;

  public final ComponentSmallButton tvDone;

  public final ImageView ivClose;

  public final AppCompatTextView tvTitle;

  private ComponentSmallButtonBinding(final ConstraintLayout rootView,
      final ComponentSmallButton tvDone, final ImageView ivClose, final AppCompatTextView tvTitle) {
    this.mRootView = rootView;
    this.tvDone = tvDone;
    this.ivClose = ivClose;
    this.tvTitle = tvTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return mRootView;
  }

  /**
   * There are no variables, dirty flags or rebinds here, only one set of lookups per call.
   */
  public static ComponentSmallButtonBinding bind(final View rootView) {
    int id;
    // Each lookup leaves its id in id before it can break out, so the exception names exactly the
    // first missing view.
    missingId: {
      id = ResourceIds.smallButton;
      final ComponentSmallButton tvDone = ViewBindings.findChildViewById(rootView, id);
      if (tvDone == null) {
        break missingId;
      }

      id = ResourceIds.smallButtonIcon;
      final ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = ResourceIds.smallButtonLabel;
      final AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException.
      return new ComponentSmallButtonBinding((ConstraintLayout) rootView, tvDone, ivClose, tvTitle);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    // Example: a root that has the button but no icon fails at the second lookup and throws with
    // the icon's resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
