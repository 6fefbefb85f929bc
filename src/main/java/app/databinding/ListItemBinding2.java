/*
 * View binding for a list row whose root is a LinearLayout holding an icon and three text views.
 * bind looks up each child by id in a fixed order and either returns a binding holding all four or
 * throws a NullPointerException naming the first id it could not find.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ids.ResourceIds;

public final class ListItemBinding2 implements androidx.viewbinding.ViewBinding {
  private final LinearLayout rootLayout;

  public final ImageView iconImage;

  public final TextView firstText;

  public final TextView secondText;

  public final TextView thirdText;

  private ListItemBinding2(LinearLayout rootLayout, ImageView iconImage,
      TextView firstText, TextView secondText, TextView thirdText) {
    this.rootLayout = rootLayout;
    this.iconImage = iconImage;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootLayout;
  }

  /**
   * The labeled block sends every failed lookup to one shared error path, and id always holds the
   * id tried last, so that path reports the right view. For example, if the icon and first text
   * are found but secondText is absent, the break leaves id at ResourceIds.secondText and the
   * exception names that resource.
   */
  public static ListItemBinding2 bind(View view) {
    int id;
    missingId: {
      id = ResourceIds.iconImage;
      ImageView iconImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ResourceIds.firstText;
      TextView firstText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
      if (firstText == null) {
        break missingId;
      }

      id = ResourceIds.secondText;
      TextView secondText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
      if (secondText == null) {
        break missingId;
      }

      id = ResourceIds.thirdText;
      TextView thirdText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
      if (thirdText == null) {
        break missingId;
      }

      // The root cast requires the passed view itself to be a LinearLayout; any other type throws
      // ClassCastException.
      return new ListItemBinding2((LinearLayout) view, iconImage, firstText, secondText,
          thirdText);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
