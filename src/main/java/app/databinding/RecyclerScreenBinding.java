/*
 * Builds typed references to the views of a screen made of a toolbar and a RecyclerView inside a
 * ConstraintLayout root. inflate creates the views and calls bind. bind finds each required child
 * by id, wraps the toolbar in its own DualImageLabelBinding, and fails with the resource name of
 * the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.ResourceIds;
import app.ids.ResourceIds2;

public final class RecyclerScreenBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final DualImageLabelBinding toolbar;

  public final ConstraintLayout rootLayout;

  public final RecyclerView recyclerView;

  private RecyclerScreenBinding(ConstraintLayout rootView, DualImageLabelBinding toolbar,
      ConstraintLayout rootLayout, RecyclerView recyclerView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.rootLayout = rootLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. The layout's root parameters are not resolved against a container,
   * and the view is never attached.
   */
  public static RecyclerScreenBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RecyclerScreenBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the view by hand when asked. A true attachToParent then
    // needs a non-null parent.
    View root = inflater.inflate(ResourceIds2.recycler_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RecyclerScreenBinding bind(View rootView) {
    int id;
    // Each failed lookup breaks out with id still holding the id being searched, so the exception
    // below names that view.
    missingId: {
      id = ResourceIds.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar's own children are checked inside DualImageLabelBinding.bind, so a fault in
      // them shows up from that call rather than from this block.
      DualImageLabelBinding toolbarBinding = DualImageLabelBinding.bind(toolbar);

      // The root doubles as rootLayout without a lookup; it must be a ConstraintLayout or this
      // cast throws.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = ResourceIds.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new RecyclerScreenBinding((ConstraintLayout) rootView, toolbarBinding, rootLayout,
          recyclerView);
    }
    // This is reached only through a break, after the toolbar or recycler lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
