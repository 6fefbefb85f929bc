/*
 * Wraps a row with a title and a value text inside a LinearLayout, so callers reach both as
 * fields. The inflate overloads build the view tree and pass it to bind, which resolves the
 * children by id and either returns a complete wrapper or throws.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import app.ids.LayoutIds;
import app.ids.ResourceIds;

public final class TextPairItemBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final TextView valueText;

  private TextPairItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView titleText, @NonNull TextView valueText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextPairItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextPairItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets a given parent supply layout parameters, while
    // adding the view is left to the step below. attachToParent true requires a non-null parent,
    // since addView is called on it.
    View root = inflater.inflate(LayoutIds.item_text_pair, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextPairItemBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block is left at the first child not found, so id names that child in the
    // error. A root that is not a LinearLayout fails the cast.
    missingId: {
      id = ResourceIds.text_pair_title;
      AppCompatTextView titleText = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.text_pair_value;
      TextView valueText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      return new TextPairItemBinding((LinearLayout) rootView, titleText, valueText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
