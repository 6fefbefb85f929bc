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

import app.ids.ResourceIds;
import com.quavorio.widget.ComponentSmallButton;

/**
 * The view binding of the top bar that screens include (a close icon, a title and a next button).
 */
public final class TitleBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ComponentSmallButton nextButton;

  /** The same view as nextButton, under the name the preset screen reads it by. */
  @NonNull
  public final ComponentSmallButton mButton;

  /** The same view as closeButton, under the name the preset screen reads it by. */
  @NonNull
  public final ImageView mIcon;

  @NonNull
  public final TextView titleText;

  /** The same view as titleText, under the name the preset screen reads it by. */
  @NonNull
  public final TextView mLabel;

  private TitleBarBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeButton,
      @NonNull ComponentSmallButton nextButton, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.nextButton = nextButton;
    this.mButton = nextButton;
    this.mIcon = closeButton;
    this.titleText = titleText;
    this.mLabel = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(app.R.layout.title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleBarBinding bind(@NonNull View rootView) {
    ImageView closeButton = ViewBindings.findChildViewById(rootView, ResourceIds.titleBarCloseButton);
    ComponentSmallButton nextButton = ViewBindings.findChildViewById(rootView, ResourceIds.titleBarNextButton);
    TextView titleText = ViewBindings.findChildViewById(rootView, ResourceIds.titleBarTitleText);
    if (closeButton == null || nextButton == null || titleText == null) {
      String missingId = rootView.getResources().getResourceName(closeButton == null
          ? ResourceIds.titleBarCloseButton
          : nextButton == null ? ResourceIds.titleBarNextButton : ResourceIds.titleBarTitleText);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new TitleBarBinding((ConstraintLayout) rootView, closeButton, nextButton, titleText);
  }
}
