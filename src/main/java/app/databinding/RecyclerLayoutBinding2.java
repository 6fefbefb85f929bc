/*
 * View binding for a layout rooted in a LinearLayout. It holds an included DualImageLabelBinding,
 * five TextViews, a content LinearLayout and a RecyclerView. inflate builds the view tree and
 * hands it to bind. bind looks up every required child by id and constructs the binding only when
 * all eight are found. The first missing child stops the lookup and raises a NullPointerException
 * naming that id's resource. The binding only holds references; it observes no data and performs
 * no updates.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ids.ResourceIds;
import app.ids.ResourceIds2;

public final class RecyclerLayoutBinding2 implements androidx.viewbinding.ViewBinding {

  public final DualImageLabelBinding includedLayout;
  public final TextView titleText;
  public final TextView subtitleText;
  public final TextView statusText;
  public final TextView actionText;
  public final TextView footerText;
  public final LinearLayout contentLayout;
  public final RecyclerView recyclerView;

  /**
   * Kept private behind getRoot, so callers reach the root through the ViewBinding interface.
   */
  private final LinearLayout rootView;

  private RecyclerLayoutBinding2(
      LinearLayout rootView,
      DualImageLabelBinding includedLayout,
      TextView titleText,
      TextView subtitleText,
      TextView statusText,
      TextView actionText,
      TextView footerText,
      LinearLayout contentLayout,
      RecyclerView recyclerView) {
    this.rootView = rootView;
    this.includedLayout = includedLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.statusText = statusText;
    this.actionText = actionText;
    this.footerText = footerText;
    this.contentLayout = contentLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static RecyclerLayoutBinding2 inflate(LayoutInflater inflater) {
    // With a null parent, LayoutInflater has no container against which to resolve the root's
    // layout parameters.
    return inflate(inflater, null, false);
  }

  public static RecyclerLayoutBinding2 inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the inflater returns the new root rather than
    // the parent; attaching is left to addView. When attachToParent is true, parent must be
    // non-null, or addView throws NullPointerException.
    View root = inflater.inflate(ResourceIds2.recycler_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RecyclerLayoutBinding2 bind(View rootView) {
    int id;
    // A labeled block. Each failed lookup breaks out while id still holds the id just searched, so
    // the code after the block names exactly the first missing view.
    missingId: {
      id = ResourceIds.included_layout;
      DualImageLabelBinding includedLayout = null;
      // The included layout is found as a child view, then bound by DualImageLabelBinding.bind,
      // which runs its own lookups over that subtree.
      View includedLayout1 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (includedLayout1 != null) {
        includedLayout = DualImageLabelBinding.bind(includedLayout1);
      } else {
        break missingId;
      }

      id = ResourceIds.title_text;
      // findChildViewById searches only rootView's subtree. The cast expects the view with this id
      // to be a TextView and throws ClassCastException otherwise.
      TextView titleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.subtitle_text;
      TextView subtitleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds.status_text;
      TextView statusText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = ResourceIds.action_text;
      TextView actionText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      id = ResourceIds.footer_text;
      TextView footerText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = ResourceIds.content_layout;
      LinearLayout contentLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ResourceIds.recycler_view;
      RecyclerView recyclerView = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded. rootView must be a LinearLayout, or this
      // cast throws ClassCastException.
      return new RecyclerLayoutBinding2((LinearLayout) rootView, includedLayout, titleText,
          subtitleText, statusText, actionText, footerText, contentLayout, recyclerView);
    }
    // getResourceName turns the numeric id left by the last lookup into its resource name, so the
    // exception message names the view rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
