/*
 * Binds the recycler list layout: a LinearLayout root with a nested toolbar binding, a
 * RecyclerView and a title TextView. The inflate overloads end in bind, which resolves the
 * children in order and throws a NullPointerException naming the first id it cannot find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ids.LayoutIds;
import app.ids.ResourceIds;

public final class RecyclerListBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final DualImageLabelBinding toolbar;

  public final RecyclerView recyclerView;

  public final TextView titleText;

  private RecyclerListBinding(LinearLayout rootView,
      DualImageLabelBinding toolbar,
      RecyclerView recyclerView, TextView titleText) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static RecyclerListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RecyclerListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated detached and then added by hand, so attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(LayoutIds.recycler_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RecyclerListBinding bind(View rootView) {
    int id;
    missingId: {
      id = ResourceIds.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar != null) {
        // A missing toolbar skips the whole block and is reported as ResourceIds.toolbar. A
        // toolbar that is found is bound as its own nested binding first.
        DualImageLabelBinding binding_toolbar = DualImageLabelBinding.bind(toolbar);
        id = ResourceIds.recycler_view;
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
        if (recyclerView == null) {
          break missingId;
        }
        // The titleText field is filled from the list_title id.
        id = ResourceIds.list_title;
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
          break missingId;
        }

        // The cast requires a LinearLayout root; any other root throws ClassCastException.
        return new RecyclerListBinding((LinearLayout) rootView, binding_toolbar, recyclerView,
            titleText);
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
