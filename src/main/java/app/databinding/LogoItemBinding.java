/*
 * Builds typed references to the views of a logo list item, with a FrameLayout root that holds a
 * logo image, an icon image and a title. inflate creates the views and calls bind. bind looks up
 * each required child by id and fails with the resource name of the first id it cannot find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.ResourceIds;
import app.ids.ResourceIds2;

public final class LogoItemBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final ImageView imageLogo;

  public final FrameLayout frameContainer;

  public final ImageView imageIcon;

  public final TextView textTitle;

  /**
   * The constructor is private, so every instance comes from bind after all lookups have
   * succeeded.
   */
  private LogoItemBinding(FrameLayout rootView, ImageView imageLogo,
      FrameLayout frameContainer, ImageView imageIcon,
      TextView textTitle) {
    this.rootView = rootView;
    this.imageLogo = imageLogo;
    this.frameContainer = frameContainer;
    this.imageIcon = imageIcon;
    this.textTitle = textTitle;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static LogoItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attachToParent false and adds the view by hand afterwards. When attachToParent
    // is true, parent must not be null, because addView is called on it.
    View root = inflater.inflate(ResourceIds2.logo_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LogoItemBinding bind(View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the id that was being
    // searched, and that id is named in the exception below.
    missingId: {
      id = ResourceIds.image_logo;
      ImageView imageLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageLogo == null) {
        break missingId;
      }

      // The root itself acts as the container, so it needs no lookup and cannot be missing; it
      // must be a FrameLayout or this cast throws.
      FrameLayout frameContainer = (FrameLayout) rootView;

      id = ResourceIds.image_icon;
      ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      id = ResourceIds.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      return new LogoItemBinding((FrameLayout) rootView, imageLogo, frameContainer, imageIcon,
          textTitle);
    }
    // This is reached only through a break, after one of the three lookups returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
