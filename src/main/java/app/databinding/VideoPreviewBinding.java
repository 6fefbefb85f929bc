/*
 * Wraps the title, description, time and VideoView children of the video_preview layout in a
 * ViewBinding. Both inflate overloads inflate the layout and pass the root to bind. bind checks
 * the four children in order and throws a NullPointerException naming the first id it cannot
 * resolve, so a binding is only built when all four fields are non-null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ids.ResourceIds;
import app.ids.ResourceIds2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VideoPreviewBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView titleText;

  public final AppCompatTextView descriptionText;

  public final TextView timeText;

  /**
   * Found through the video_view id, and non-null once bind returns.
   */
  public final VideoView vv;

  private VideoPreviewBinding(ConstraintLayout rootView, TextView titleText,
      AppCompatTextView descriptionText, TextView timeText,
      VideoView vv) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.descriptionText = descriptionText;
    this.timeText = timeText;
    this.vv = vv;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static VideoPreviewBinding inflate(LayoutInflater inflater) {
    // With a null parent the root comes back unattached, and its layout_ attributes are not
    // applied against any parent.
    return inflate(inflater, null, false);
  }

  public static VideoPreviewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the returned view the layout root; addView attaches it only when
    // asked. A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(ResourceIds2.video_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static VideoPreviewBinding bind(View rootView) {
    // each required child is looked up in turn; the first missing one is reported by its id
    int id;
    missingId: {
      id = ResourceIds.title_text;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.description_text;
      AppCompatTextView descriptionText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      // timeText is found through the main_text id.
      id = ResourceIds.main_text;
      TextView timeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = ResourceIds.video_view;
      VideoView vv = (VideoView) ViewBindings.findChildViewById(rootView, id);
      if (vv == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; otherwise a ClassCastException
      // is thrown instead of the missing-id error.
      return new VideoPreviewBinding((ConstraintLayout) rootView, titleText, descriptionText,
          timeText, vv);
    }
    // If title and description are found but main_text is absent, id is main_text here and the
    // exception message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
