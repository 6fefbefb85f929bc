/*
 * Wraps an inflated info panel layout whose root is a LinearLayout. It holds typed references to a
 * nested toolbar binding, a ConstraintLayout and three text views. Both inflate overloads end in
 * bind, which looks up each child by resource id in a fixed order. The binding is built only when
 * every child is found; otherwise bind throws a NullPointerException naming the first id it could
 * not find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ids.LayoutIds;
import app.ids.ResourceIds;

public final class InfoPanelBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final DualImageLabelBinding toolbar;

  public final ConstraintLayout contentLayout;

  public final TextView titleText;

  public final TextView subtitleText;

  public final AppCompatTextView actionText;

  private InfoPanelBinding(LinearLayout rootView,
      DualImageLabelBinding toolbar,
      ConstraintLayout contentLayout, TextView titleText,
      TextView subtitleText, AppCompatTextView actionText) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.actionText = actionText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static InfoPanelBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static InfoPanelBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The view is always inflated detached and then added by hand, so passing attachToParent true
    // requires a non-null parent, or addView fails on null.
    View root = inflater.inflate(LayoutIds.info_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static InfoPanelBinding bind(View rootView) {
    int id;
    // Every failed lookup jumps out of this labeled block to the shared error path, with id still
    // holding the id searched for last. For example, a missing title_text leaves id at
    // ResourceIds.title_text for the message.
    missingId: {
      id = ResourceIds.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar != null) {
        // The toolbar child is bound as its own nested binding before the other lookups run. A
        // missing toolbar skips the whole block and is reported as ResourceIds.toolbar.
        DualImageLabelBinding binding_toolbar = DualImageLabelBinding.bind(toolbar);
        id = ResourceIds.content_layout;
        ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
        if (contentLayout == null) {
          break missingId;
        }
        id = ResourceIds.title_text;
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
          break missingId;
        }
        id = ResourceIds.subtitle_text;
        TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
        if (subtitleText == null) {
          break missingId;
        }
        id = ResourceIds.action_text;
        AppCompatTextView actionText = ViewBindings.findChildViewById(rootView, id);
        if (actionText == null) {
          break missingId;
        }

        // The root must be a LinearLayout, or this cast throws ClassCastException.
        return new InfoPanelBinding((LinearLayout) rootView, binding_toolbar, contentLayout,
            titleText, subtitleText, actionText);
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
