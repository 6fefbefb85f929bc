/*
 * Binds a row layout rooted in a LinearLayout to its three text labels. inflate creates the root,
 * attaches it only when asked, and calls bind. bind looks up each label by id and throws a
 * NullPointerException naming the first one that is missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ids.ResourceIds;
import app.ids.ResourceIds2;

public final class ThreeLabelRowBinding implements androidx.viewbinding.ViewBinding {
  private final LinearLayout rootView;

  public final TextView labelOne;

  public final TextView labelTwo;

  public final TextView labelThree;

  private ThreeLabelRowBinding(LinearLayout rootView, TextView labelOne,
      TextView labelTwo, TextView labelThree) {
    this.rootView = rootView;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ThreeLabelRowBinding inflate(LayoutInflater inflater) {
    // With no parent, nothing is attached and the root's layout attributes are not resolved
    // against a container.
    return inflate(inflater, null, false);
  }

  public static ThreeLabelRowBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; addView below does that, so a null parent with
    // attachToParent set throws there.
    View root = inflater.inflate(ResourceIds2.threeLabelRow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ThreeLabelRowBinding bind(View rootView) {
    // Set before each lookup so the error names whichever label failed. If all three are missing,
    // the first id is the one reported.
    int id;
    // A failed lookup breaks out of this block. Only a complete set of labels reaches the return
    // statement inside it.
    missingId: {
      id = ResourceIds.rowLabelOne;
      TextView labelOne = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = ResourceIds.rowLabelTwo;
      TextView labelTwo = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = ResourceIds.rowLabelThree;
      TextView labelThree = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (labelThree == null) {
        break missingId;
      }

      // The root cast requires the row's top element to be a LinearLayout.
      return new ThreeLabelRowBinding((LinearLayout) rootView, labelOne, labelTwo, labelThree);
    }
    throw new NullPointerException("Missing required view with ID: "
        .concat(rootView.getResources().getResourceName(id)));
  }
}
