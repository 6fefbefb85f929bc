/*
 * Wraps the views of one inflated item layout in typed, non-null references, so callers need no
 * repeated id lookups. Both inflate overloads build the view tree and hand it to bind(), the only
 * place the fields are filled. bind() looks up each child by resource id in a fixed order, stops
 * at the first one it cannot find and throws with that id's resource name. The included title bar
 * is wrapped in its own DualImageLabelBinding. Every field is final, so an instance never changes
 * once it is built.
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
import androidx.constraintlayout.widget.Group;

import app.ids.LayoutIds;
import app.ids.ResourceIds;

import com.galsaza.view.component.ComponentButton;
import com.galsaza.view.component.ComponentTextProgressBar;

public final class ComponentItemBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DualImageLabelBinding titleBar;

  @NonNull
  public final ComponentButton playButton;

  @NonNull
  public final ComponentButton stopButton;

  /**
   * Bound from ResourceIds.group, an id that does not share this field's name.
   */
  @NonNull
  public final Group gNewVersion;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final ImageView shareImage;

  @NonNull
  public final LinearLayout controlBar;

  @NonNull
  public final ConstraintLayout mainContainer;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final ComponentTextProgressBar progressBar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView artistText;

  @NonNull
  public final TextView albumText;

  /**
   * Bound from ResourceIds.elapsedText, so this field's name does not match the id it is looked up
   * under.
   */
  @NonNull
  public final TextView tvNewVersion;

  @NonNull
  public final TextView totalTimeText;

  @NonNull
  public final TextView statusText;

  private ComponentItemBinding(@NonNull LinearLayout rootView, @NonNull DualImageLabelBinding titleBar,
      @NonNull ComponentButton playButton, @NonNull ComponentButton stopButton,
      @NonNull Group gNewVersion, @NonNull ImageView coverImage, @NonNull ImageView shareImage,
      @NonNull LinearLayout controlBar, @NonNull ConstraintLayout mainContainer,
      @NonNull LinearLayout footer, @NonNull ComponentTextProgressBar progressBar,
      @NonNull TextView titleText, @NonNull TextView artistText, @NonNull TextView albumText,
      @NonNull TextView tvNewVersion, @NonNull TextView totalTimeText,
      @NonNull TextView statusText) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.playButton = playButton;
    this.stopButton = stopButton;
    this.gNewVersion = gNewVersion;
    this.coverImage = coverImage;
    this.shareImage = shareImage;
    this.controlBar = controlBar;
    this.mainContainer = mainContainer;
    this.footer = footer;
    this.progressBar = progressBar;
    this.titleText = titleText;
    this.artistText = artistText;
    this.albumText = albumText;
    this.tvNewVersion = tvNewVersion;
    this.totalTimeText = totalTimeText;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so attaching is left to the explicit addView
    // below. A given parent still supplies the layout parameters for the root.
    View root = inflater.inflate(LayoutIds.componentItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentItemBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it holds the id of the first view not found, and
    // that id is named in the exception.
    int id;
    // A labeled block instead of nested ifs: any break jumps past the constructor call straight to
    // the throw at the end.
    missingId: {
      id = ResourceIds.titleBar;
      // Searches the children of rootView rather than rootView itself.
      View titleBar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // The included title bar gets its own binding, built from the view found here.
      DualImageLabelBinding binding_titleBar = DualImageLabelBinding.bind(titleBar);

      id = ResourceIds.playButton;
      // A view of the wrong class under this id fails here with ClassCastException, not with the
      // missing-view exception.
      ComponentButton playButton = (ComponentButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = ResourceIds.stopButton;
      ComponentButton stopButton = (ComponentButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (stopButton == null) {
        break missingId;
      }

      id = ResourceIds.group;
      Group gNewVersion = (Group) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (gNewVersion == null) {
        break missingId;
      }

      id = ResourceIds.coverImage;
      ImageView coverImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = ResourceIds.shareImage;
      ImageView shareImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (shareImage == null) {
        break missingId;
      }

      id = ResourceIds.controlBar;
      LinearLayout controlBar = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (controlBar == null) {
        break missingId;
      }

      id = ResourceIds.mainContainer;
      ConstraintLayout mainContainer = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = ResourceIds.footer;
      LinearLayout footer = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = ResourceIds.progressBar;
      ComponentTextProgressBar progressBar = (ComponentTextProgressBar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ResourceIds.titleText;
      TextView titleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.artistText;
      TextView artistText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (artistText == null) {
        break missingId;
      }

      id = ResourceIds.albumText;
      TextView albumText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (albumText == null) {
        break missingId;
      }

      id = ResourceIds.elapsedText;
      TextView tvNewVersion = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvNewVersion == null) {
        break missingId;
      }

      id = ResourceIds.totalTimeText;
      TextView totalTimeText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (totalTimeText == null) {
        break missingId;
      }

      id = ResourceIds.statusText;
      TextView statusText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded. The cast requires the layout root to be a
      // LinearLayout.
      return new ComponentItemBinding((LinearLayout) rootView, binding_titleBar, playButton,
          stopButton, gNewVersion, coverImage, shareImage, controlBar, mainContainer, footer,
          progressBar, titleText, artistText, albumText, tvNewVersion, totalTimeText, statusText);
    }
    // getResourceName turns the numeric id into a readable name for the message; for example, an
    // absent play button reports the name of ResourceIds.playButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
