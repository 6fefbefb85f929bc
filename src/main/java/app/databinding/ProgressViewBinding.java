/*
 * Holds direct references to the eleven views of a progress layout, found once by id under a given
 * root. bind looks each view up in a fixed order. It either returns a binding holding all of them
 * or throws, naming the first view it could not find. getRoot hands back the root it was given.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.ResourceIds;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.galsaza.view.component.CircleProgress;

public final class ProgressViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final CircularProgressIndicator indicator;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final CircleProgress progress;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView percentText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView detailText;

  /**
   * Fields are final and set only here, so a binding exists only when every view was found.
   */
  private ProgressViewBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull ConstraintLayout layout, @NonNull CircularProgressIndicator indicator,
      @NonNull ImageView imageView, @NonNull LottieAnimationView animationView,
      @NonNull CircleProgress progress, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull TextView percentText, @NonNull TextView statusText,
      @NonNull TextView detailText) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.layout = layout;
    this.indicator = indicator;
    this.imageView = imageView;
    this.animationView = animationView;
    this.progress = progress;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.percentText = percentText;
    this.statusText = statusText;
    this.detailText = detailText;
  }

  /**
   * Returns the same root passed to bind, as a ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Each step stores the id before the lookup. When a lookup returns null, the break leaves id
   * pointing at that view for the message below.
   */
  @NonNull
  public static ProgressViewBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block sends any missing view to the throw, skipping the constructor call.
    missingId: {
      id = ResourceIds.barrier;
      // ViewBindings.findChildViewById searches among the root's children, so the root's own id is
      // not matched.
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = ResourceIds.layout;
      ConstraintLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = ResourceIds.indicator;
      CircularProgressIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = ResourceIds.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ResourceIds.animationView;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = ResourceIds.progress;
      CircleProgress progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = ResourceIds.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds.percentText;
      TextView percentText = ViewBindings.findChildViewById(rootView, id);
      if (percentText == null) {
        break missingId;
      }

      id = ResourceIds.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = ResourceIds.detailText;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root of another type fails here with a
      // ClassCastException even when every child was found.
      return new ProgressViewBinding((ConstraintLayout) rootView, barrier, layout, indicator,
          imageView, animationView, progress, titleText, subtitleText, percentText, statusText,
          detailText);
    }
    // Reached only through a break. getResourceName turns the id into its package:type/name form,
    // so the message names the first missing view in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
