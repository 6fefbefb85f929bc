/*
 * View binding for the progress item layout. It inflates ResourceIds2.itemProgress and resolves
 * eleven child views by id into final fields, failing at once when any of them is missing. There
 * are no observers or dirty flags: the fields are plain references the caller updates directly,
 * and getRoot returns the root ConstraintLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ids.ResourceIds;
import app.ids.ResourceIds2;

import com.galsaza.view.component.ComponentTextProgressBar;

public final class ProgressItemBinding implements androidx.viewbinding.ViewBinding {
  /**
   * This is the inflated root itself; bind casts it, so the layout root must be a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgDevice;

  @NonNull
  public final ImageView imageSecond;

  @NonNull
  public final ImageView imageThird;

  @NonNull
  public final ConstraintLayout layoutFirst;

  @NonNull
  public final ConstraintLayout layoutSecond;

  @NonNull
  public final ConstraintLayout layoutThird;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ComponentTextProgressBar progressBar;

  @NonNull
  public final TextView statusText;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private ProgressItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgDevice,
      @NonNull ImageView imageSecond, @NonNull ImageView imageThird,
      @NonNull ConstraintLayout layoutFirst, @NonNull ConstraintLayout layoutSecond,
      @NonNull ConstraintLayout layoutThird, @NonNull LinearLayout containerLayout,
      @NonNull TextView titleText, @NonNull TextView subtitleText,
      @NonNull ComponentTextProgressBar progressBar, @NonNull TextView statusText) {
    this.rootView = rootView;
    this.imgDevice = imgDevice;
    this.imageSecond = imageSecond;
    this.imageThird = imageThird;
    this.layoutFirst = layoutFirst;
    this.layoutSecond = layoutSecond;
    this.layoutThird = layoutThird;
    this.containerLayout = containerLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.progressBar = progressBar;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and stays
   * detached.
   */
  @NonNull
  public static ProgressItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always passes attach as false, using parent only to build layout parameters, and
   * then adds the root itself when attachToParent is true. In that case parent must be non-null,
   * or addView throws NullPointerException. bind runs after the add either way.
   */
  @NonNull
  public static ProgressItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIds2.itemProgress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first missing id, or ClassCastException when a found
   * view or the root has a different type than its field.
   */
  @NonNull
  public static ProgressItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Breaking out of this block skips the return, so the code after the block runs only after a
    // failed lookup.
    missingId: {
      // Lookup order decides which id is reported: if both layoutFirst and statusText are missing,
      // the message names layoutFirst's id.
      id = ResourceIds.progressImageFirst;
      // findChildViewById searches the views under rootView and returns null when none of them has
      // this id.
      ImageView imgDevice = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (imgDevice == null) {
        break missingId;
      }

      id = ResourceIds.progressImageSecond;
      ImageView imageSecond = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (imageSecond == null) {
        break missingId;
      }

      id = ResourceIds.progressImageThird;
      ImageView imageThird = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (imageThird == null) {
        break missingId;
      }

      id = ResourceIds.progressLayoutFirst;
      ConstraintLayout layoutFirst = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (layoutFirst == null) {
        break missingId;
      }

      id = ResourceIds.progressLayoutSecond;
      ConstraintLayout layoutSecond = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (layoutSecond == null) {
        break missingId;
      }

      id = ResourceIds.progressLayoutThird;
      ConstraintLayout layoutThird = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (layoutThird == null) {
        break missingId;
      }

      id = ResourceIds.progressContainer;
      LinearLayout containerLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = ResourceIds.progressTitle;
      TextView titleText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.progressSubtitle;
      TextView subtitleText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds.progressBar;
      ComponentTextProgressBar progressBar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ResourceIds.progressStatus;
      TextView statusText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded, so every @NonNull field is set.
      return new ProgressItemBinding((ConstraintLayout) rootView, imgDevice, imageSecond,
          imageThird, layoutFirst, layoutSecond, layoutThird, containerLayout, titleText,
          subtitleText, progressBar, statusText);
    }
    // getResourceName turns the id into its package:type/entry name, and throws
    // Resources.NotFoundException for an unknown id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
