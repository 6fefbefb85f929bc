package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavorio.widget.ComponentSmallButton;
import app.ids.ResourceIds;

/**
 * View binding with no variables; bind fails at once if any required child is absent.
 */
public final class ComponentSmallButtonBinding implements ViewBinding {
  private final ConstraintLayout mRootView;

  public final ComponentSmallButton mButton;

  public final ImageView mIcon;

  public final AppCompatTextView mLabel;

  private ComponentSmallButtonBinding(final ConstraintLayout rootView,
      final ComponentSmallButton mButton, final ImageView mIcon, final AppCompatTextView mLabel) {
    this.mRootView = rootView;
    this.mButton = mButton;
    this.mIcon = mIcon;
    this.mLabel = mLabel;
  }

  @Override
  public ConstraintLayout getRoot() {
    return mRootView;
  }

  public static ComponentSmallButtonBinding bind(final View rootView) {
    // id holds the last id looked up, so the exception names the first missing view.
    int id;
    missingId: {
      id = ResourceIds.smallButton;
      final ComponentSmallButton mButton = ViewBindings.findChildViewById(rootView, id);
      if (mButton == null) {
        break missingId;
      }

      id = ResourceIds.smallButtonIcon;
      final ImageView mIcon = ViewBindings.findChildViewById(rootView, id);
      if (mIcon == null) {
        break missingId;
      }

      id = ResourceIds.smallButtonLabel;
      final AppCompatTextView mLabel = ViewBindings.findChildViewById(rootView, id);
      if (mLabel == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ComponentSmallButtonBinding((ConstraintLayout) rootView, mButton, mIcon, mLabel);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    // For example, if only the label is absent, the message ends with the resource name of
    // smallButtonLabel.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
