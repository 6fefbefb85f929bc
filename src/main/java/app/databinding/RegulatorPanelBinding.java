package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import app.ids.ResourceIds;
import app.ids.ResourceIds2;

import com.quavorio.widget.AbortPointer;
import com.quavorio.widget.HorizontalRegulator;
import com.quavorio.widget.VerticalRegulator;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Plain view binding with no data variables. Every one of the fifteen child views must be present,
 * and bind throws if any is missing.
 */
public final class RegulatorPanelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AbortPointer leftAbortPointer;

  @NonNull
  public final AbortPointer rightAbortPointer;

  /**
   * Wraps an included layout. Its own binding is built by DualImageLabelBinding.bind inside bind.
   */
  @NonNull
  public final DualImageLabelBinding topBar;

  @NonNull
  public final HorizontalRegulator horizontalRegulator;

  @NonNull
  public final LinearLayout rowOne;

  @NonNull
  public final LinearLayout rowTwo;

  @NonNull
  public final LinearLayout rowThree;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView therd;

  @NonNull
  public final TextView tv;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final VerticalRegulator verticalRegulator;

  @NonNull
  public final VerticalRegulator verticalRegulator1;

  @NonNull
  public final VerticalRegulator verticalRegulator2;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private RegulatorPanelBinding(@NonNull LinearLayout rootView,
      @NonNull AbortPointer leftAbortPointer, @NonNull AbortPointer rightAbortPointer,
      @NonNull DualImageLabelBinding topBar, @NonNull HorizontalRegulator horizontalRegulator,
      @NonNull LinearLayout rowOne, @NonNull LinearLayout rowTwo,
      @NonNull LinearLayout rowThree, @NonNull NestedScrollView scrollView,
      @NonNull TextView therd, @NonNull TextView tv, @NonNull TextView tv1, @NonNull TextView tv2,
      @NonNull VerticalRegulator verticalRegulator, @NonNull VerticalRegulator verticalRegulator1,
      @NonNull VerticalRegulator verticalRegulator2) {
    this.rootView = rootView;
    this.leftAbortPointer = leftAbortPointer;
    this.rightAbortPointer = rightAbortPointer;
    this.topBar = topBar;
    this.horizontalRegulator = horizontalRegulator;
    this.rowOne = rowOne;
    this.rowTwo = rowTwo;
    this.rowThree = rowThree;
    this.scrollView = scrollView;
    this.therd = therd;
    this.tv = tv;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.verticalRegulator = verticalRegulator;
    this.verticalRegulator1 = verticalRegulator1;
    this.verticalRegulator2 = verticalRegulator2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The root is the view given to bind, cast to LinearLayout there.
    return rootView;
  }

  @NonNull
  public static RegulatorPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root receives no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegulatorPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, so bind receives the inflated root rather than the parent.
    View root = inflater.inflate(ResourceIds2.regulatorPanelLayout, parent, false);
    if (attachToParent) {
      // parent is nullable, but passing attachToParent true with a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegulatorPanelBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it identifies the missing view.
    int id;
    // Any failed lookup breaks out of this block to the throw below. The lookups run in a fixed
    // order, so only the first missing view is reported.
    missingId: {
      id = ResourceIds.leftAbortPointer;
      // The search covers descendants of rootView, not rootView itself.
      AbortPointer leftAbortPointer = ViewBindings.findChildViewById(rootView, id);
      if (leftAbortPointer == null) {
        break missingId;
      }

      id = ResourceIds.rightAbortPointer;
      AbortPointer rightAbortPointer = ViewBindings.findChildViewById(rootView, id);
      if (rightAbortPointer == null) {
        break missingId;
      }

      id = ResourceIds.topBar;
      // Looked up as a plain View because the included layout is wrapped by its own binding below.
      View topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }
      DualImageLabelBinding binding_topBar = DualImageLabelBinding.bind(topBar);

      id = ResourceIds.horizontalRegulator;
      HorizontalRegulator horizontalRegulator = ViewBindings.findChildViewById(rootView, id);
      if (horizontalRegulator == null) {
        break missingId;
      }

      id = ResourceIds.rowOne;
      LinearLayout rowOne = ViewBindings.findChildViewById(rootView, id);
      if (rowOne == null) {
        break missingId;
      }

      id = ResourceIds.rowTwo;
      LinearLayout rowTwo = ViewBindings.findChildViewById(rootView, id);
      if (rowTwo == null) {
        break missingId;
      }

      id = ResourceIds.rowThree;
      LinearLayout rowThree = ViewBindings.findChildViewById(rootView, id);
      if (rowThree == null) {
        break missingId;
      }

      id = ResourceIds.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ResourceIds.therd;
      TextView therd = ViewBindings.findChildViewById(rootView, id);
      if (therd == null) {
        break missingId;
      }

      id = ResourceIds.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      id = ResourceIds.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = ResourceIds.tv2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = ResourceIds.verticalRegulator;
      VerticalRegulator verticalRegulator = ViewBindings.findChildViewById(rootView, id);
      if (verticalRegulator == null) {
        break missingId;
      }

      id = ResourceIds.verticalRegulator1;
      VerticalRegulator verticalRegulator1 = ViewBindings.findChildViewById(rootView, id);
      if (verticalRegulator1 == null) {
        break missingId;
      }

      id = ResourceIds.verticalRegulator2;
      VerticalRegulator verticalRegulator2 = ViewBindings.findChildViewById(rootView, id);
      if (verticalRegulator2 == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, otherwise this cast throws ClassCastException.
      return new RegulatorPanelBinding((LinearLayout) rootView, leftAbortPointer, rightAbortPointer,
          binding_topBar, horizontalRegulator, rowOne, rowTwo, rowThree, scrollView, therd, tv, tv1,
          tv2, verticalRegulator, verticalRegulator1, verticalRegulator2);
    }
    // Resolves the id to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so an incomplete layout fails at bind time unless the caller catches it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
