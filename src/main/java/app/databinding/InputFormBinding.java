/*
 * Gives typed access to the children of the input_form layout, whose root is a LinearLayout. Both
 * inflate overloads inflate the layout detached, add it to the parent only when asked, and hand
 * the root to bind. bind looks up each required child by id in a fixed order and wraps the title
 * bar child in its own DualImageLabelBinding. It stops at the first id it cannot find by throwing
 * a NullPointerException that names that id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.R;

import com.galsaza.view.component.ComponentButton;

/**
 * Instances come only from bind, since the constructor is private; every field is final and set
 * once.
 */
public final class InputFormBinding implements androidx.viewbinding.ViewBinding {
  private final LinearLayout root;

  public final DualImageLabelBinding titleBar;

  public final ComponentButton firstButton;

  public final ComponentButton secondButton;

  public final EditText input;

  public final ImageView ivClear;

  public final TextView label;

  public final TextView subtitle;

  private InputFormBinding(LinearLayout root, DualImageLabelBinding titleBar,
      ComponentButton firstButton, ComponentButton secondButton,
      EditText input, ImageView ivClear, TextView label,
      TextView subtitle) {
    this.root = root;
    this.titleBar = titleBar;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.input = input;
    this.ivClear = ivClear;
    this.label = label;
    this.subtitle = subtitle;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static InputFormBinding inflate(LayoutInflater inflater) {
    // A null parent with no attaching returns a binding whose root is not in any view hierarchy.
    return inflate(inflater, null, false);
  }

  public static InputFormBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so the root is added explicitly below; with
    // attachToParent true a null parent fails on addView.
    View root = inflater.inflate(R.layout.input_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs even after attaching, so a missing id throws while the root is already in the
    // parent.
    return bind(root);
  }

  public static InputFormBinding bind(View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the id that was missing.
    int resIdLowerX;
    // Any break leaves this labeled block, skips the constructor call and reaches the throw below.
    missingId: {
      resIdLowerX = R.id.titleBar;
      View titleBar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, resIdLowerX);
      if (titleBar == null) {
        break missingId;
      }
      DualImageLabelBinding binding_titleBar = DualImageLabelBinding.bind(titleBar);
      resIdLowerX = R.id.firstButton;
      ComponentButton firstButton = (ComponentButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, resIdLowerX);
      if (firstButton == null) {
        break missingId;
      }
      resIdLowerX = R.id.secondButton;
      ComponentButton secondButton = (ComponentButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, resIdLowerX);
      if (secondButton == null) {
        break missingId;
      }
      resIdLowerX = R.id.input;
      EditText input = (EditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, resIdLowerX);
      if (input == null) {
        break missingId;
      }
      // The ivClear field is filled from the view with id icon.
      resIdLowerX = R.id.icon;
      ImageView ivClear = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, resIdLowerX);
      if (ivClear == null) {
        break missingId;
      }
      resIdLowerX = R.id.label;
      TextView label = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, resIdLowerX);
      if (label == null) {
        break missingId;
      }
      resIdLowerX = R.id.subtitle;
      TextView subtitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, resIdLowerX);
      if (subtitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of another type raises ClassCastException.
      return new InputFormBinding((LinearLayout) rootView, binding_titleBar, firstButton,
          secondButton, input, ivClear, label, subtitle);
    }
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(resIdLowerX);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
