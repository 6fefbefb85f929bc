/*
 * Gives typed access to the product list layout, with no binding expressions involved. inflate
 * builds the view tree, and bind looks up each required child by id and throws as soon as one is
 * missing. The toolbar is an included layout and gets its own DualImageLabelBinding, and the root
 * ConstraintLayout also serves as contentLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.ResourceIds;
import app.ids.ResourceIds2;

public final class ProductListBinding2 implements androidx.viewbinding.ViewBinding {
  private final ConstraintLayout root;

  public final DualImageLabelBinding toolbar;

  public final ConstraintLayout contentLayout;

  public final RecyclerView primaryList;

  public final RecyclerView secondaryList;

  public final TextView titleText;

  public final TextView subtitleText;

  private ProductListBinding2(ConstraintLayout root,
      DualImageLabelBinding toolbar, ConstraintLayout contentLayout,
      RecyclerView primaryList, RecyclerView secondaryList,
      TextView titleText, TextView subtitleText) {
    this.root = root;
    this.toolbar = toolbar;
    this.contentLayout = contentLayout;
    this.primaryList = primaryList;
    this.secondaryList = secondaryList;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached to one.
   */
  public static ProductListBinding2 inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ProductListBinding2 inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's own root rather than the parent,
    // and the view is added afterwards. parent must be non-null when attachToParent is true, or
    // addView throws.
    View root = inflater.inflate(ResourceIds2.productList, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ProductListBinding2 bind(View rootView) {
    // id is set before each lookup, so after a break it names the first view not found. Example: a
    // missing secondary list reports the resource name of productListSecondary.
    int id;
    missingId: {
      id = ResourceIds.productListToolbar;
      View toolbar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      // A missing toolbar skips the whole block and falls through to the throw, with the toolbar
      // id still in id.
      if (toolbar != null) {
        DualImageLabelBinding toolbarBinding = DualImageLabelBinding.bind(toolbar);
        // contentLayout is the root itself, so getRoot() and contentLayout refer to the same
        // object.
        ConstraintLayout contentLayout = (ConstraintLayout) rootView;

        id = ResourceIds.productListPrimary;
        RecyclerView primaryList = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (primaryList == null) {
          break missingId;
        }

        id = ResourceIds.productListSecondary;
        RecyclerView secondaryList = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (secondaryList == null) {
          break missingId;
        }

        id = ResourceIds.productListTitle;
        TextView titleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
          break missingId;
        }

        id = ResourceIds.productListSubtitle;
        TextView subtitleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (subtitleText == null) {
          break missingId;
        }

        return new ProductListBinding2((ConstraintLayout) rootView, toolbarBinding, contentLayout,
            primaryList, secondaryList, titleText, subtitleText);
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
