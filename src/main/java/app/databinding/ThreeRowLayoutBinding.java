/*
 * Binds the three-row layout by plain view lookup, with no variables, observers or rebinding. bind
 * searches the root for twelve views, one id at a time, and builds the binding only when all are
 * found; the first missing id stops the search and is reported in a NullPointerException. The
 * inflate methods inflate ResourceIds2.layoutThreeRow and pass the root to bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ids.ResourceIds;
import app.ids.ResourceIds2;

public final class ThreeRowLayoutBinding implements androidx.viewbinding.ViewBinding {

  /**
   * Returned by getRoot; bind casts the given root view to ConstraintLayout, so the layout's root
   * must be one.
   */
  @androidx.annotation.NonNull
  private final ConstraintLayout rootView;

  // views
  @androidx.annotation.NonNull
  public final TextView firstText;
  @androidx.annotation.NonNull
  public final ImageView firstImage;
  @androidx.annotation.NonNull
  public final ImageView secondImage;
  @androidx.annotation.NonNull
  public final ImageView thirdImage;
  @androidx.annotation.NonNull
  public final ConstraintLayout firstLayout;
  @androidx.annotation.NonNull
  public final ConstraintLayout secondLayout;
  @androidx.annotation.NonNull
  public final ConstraintLayout thirdLayout;
  @androidx.annotation.NonNull
  public final LinearLayout linearLayout;
  @androidx.annotation.NonNull
  public final TextView secondText;
  @androidx.annotation.NonNull
  public final TextView thirdText;
  @androidx.annotation.NonNull
  public final TextView fourthText;
  @androidx.annotation.NonNull
  public final TextView fifthText;

  /**
   * Private, so instances come only from bind after every view has been found.
   */
  private ThreeRowLayoutBinding(
      @androidx.annotation.NonNull ConstraintLayout rootView
      , @androidx.annotation.NonNull TextView firstText
      , @androidx.annotation.NonNull ImageView firstImage
      , @androidx.annotation.NonNull ImageView secondImage
      , @androidx.annotation.NonNull ImageView thirdImage
      , @androidx.annotation.NonNull ConstraintLayout firstLayout
      , @androidx.annotation.NonNull ConstraintLayout secondLayout
      , @androidx.annotation.NonNull ConstraintLayout thirdLayout
      , @androidx.annotation.NonNull LinearLayout linearLayout
      , @androidx.annotation.NonNull TextView secondText
      , @androidx.annotation.NonNull TextView thirdText
      , @androidx.annotation.NonNull TextView fourthText
      , @androidx.annotation.NonNull TextView fifthText) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.thirdImage = thirdImage;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.thirdLayout = thirdLayout;
    this.linearLayout = linearLayout;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
  }

  /**
   * Returns the view passed to bind, not a copy.
   */
  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static ThreeRowLayoutBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static ThreeRowLayoutBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but false lets the parent supply layout params without attaching
    // yet.
    View root = inflater.inflate(ResourceIds2.layoutThreeRow, parent, false);
    // The parent is dereferenced here, so it must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is attached before the lookup; a missing view then throws while the root is already
    // in the parent.
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static ThreeRowLayoutBinding bind(@androidx.annotation.NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the view that was not found.
    int id;
    // Each failed lookup breaks out of this block; reaching the return means all twelve views
    // exist.
    missingId: {
      id = ResourceIds.firstText;
      // findChildViewById searches below rootView and returns null when no view has this id; the
      // cast throws if the view has another type.
      TextView firstText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = ResourceIds.firstImage;
      ImageView firstImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = ResourceIds.secondImage;
      ImageView secondImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = ResourceIds.thirdImage;
      ImageView thirdImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (thirdImage == null) {
        break missingId;
      }

      id = ResourceIds.firstLayout;
      ConstraintLayout firstLayout = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = ResourceIds.secondLayout;
      ConstraintLayout secondLayout = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      id = ResourceIds.thirdLayout;
      ConstraintLayout thirdLayout = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (thirdLayout == null) {
        break missingId;
      }

      id = ResourceIds.linearLayout;
      LinearLayout linearLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = ResourceIds.secondText;
      TextView secondText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = ResourceIds.thirdText;
      TextView thirdText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = ResourceIds.fourthText;
      TextView fourthText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      id = ResourceIds.fifthText;
      TextView fifthText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (fifthText == null) {
        break missingId;
      }

      // Views are passed in the constructor's order, which differs from the lookup order only in
      // its argument names, so the order here must follow the constructor.
      return new ThreeRowLayoutBinding((ConstraintLayout) rootView, firstText, firstImage,
          secondImage, thirdImage, firstLayout, secondLayout, thirdLayout, linearLayout,
          secondText, thirdText, fourthText, fifthText);
    }
    // getResourceName turns the saved id into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Every missing view ends here, one at a time in the lookup order, naming the first view not
    // found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
