/*
 * Builds typed references into the regulator panel layout. inflate creates the view tree, and bind
 * looks up fifteen children by id, wrapping the top bar in a nested DualImageLabelBinding. The
 * private constructor stores them all. Lookups run in a fixed sequence and the first missing view
 * stops the search, so the thrown exception names that id. The class keeps no variables, listeners
 * or state beyond these final references.
 */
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

public final class RegulatorPanelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AbortPointer leftAbortPointer;

  @NonNull
  public final AbortPointer rightAbortPointer;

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
  public final TextView labelThree;

  @NonNull
  public final TextView labelOne;

  @NonNull
  public final TextView labelTwo;

  @NonNull
  public final TextView labelFour;

  @NonNull
  public final VerticalRegulator verticalRegulatorOne;

  @NonNull
  public final VerticalRegulator verticalRegulatorTwo;

  @NonNull
  public final VerticalRegulator verticalRegulatorThree;

  /**
   * rootView is what getRoot returns, and the others are children found by bind. topBar is a
   * nested binding, not a view.
   */
  private RegulatorPanelBinding(@NonNull LinearLayout rootView,
      @NonNull AbortPointer leftAbortPointer, @NonNull AbortPointer rightAbortPointer,
      @NonNull DualImageLabelBinding topBar, @NonNull HorizontalRegulator horizontalRegulator,
      @NonNull LinearLayout rowOne, @NonNull LinearLayout rowTwo,
      @NonNull LinearLayout rowThree, @NonNull NestedScrollView scrollView,
      @NonNull TextView labelThree, @NonNull TextView labelOne, @NonNull TextView labelTwo, @NonNull TextView labelFour,
      @NonNull VerticalRegulator verticalRegulatorOne, @NonNull VerticalRegulator verticalRegulatorTwo,
      @NonNull VerticalRegulator verticalRegulatorThree) {
    this.rootView = rootView;
    this.leftAbortPointer = leftAbortPointer;
    this.rightAbortPointer = rightAbortPointer;
    this.topBar = topBar;
    this.horizontalRegulator = horizontalRegulator;
    this.rowOne = rowOne;
    this.rowTwo = rowTwo;
    this.rowThree = rowThree;
    this.scrollView = scrollView;
    this.labelThree = labelThree;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelFour = labelFour;
    this.verticalRegulatorOne = verticalRegulatorOne;
    this.verticalRegulatorTwo = verticalRegulatorTwo;
    this.verticalRegulatorThree = verticalRegulatorThree;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegulatorPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegulatorPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so the parent only supplies layout params.
    // Attachment happens separately below.
    View root = inflater.inflate(ResourceIds2.regulatorPanelLayout, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException. The
    // view is added before bind runs, so a missing child throws after the view is already in the
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegulatorPanelBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it holds the id that was not found.
    int id;
    // Every break jumps past the return to the throw. Only a run in which all fifteen lookups
    // succeed reaches the constructor.
    missingId: {
      id = ResourceIds.leftAbortPointer;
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
      View topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }
      // The nested binding is created as soon as the top bar is found. If a later lookup fails, it
      // is discarded along with everything else.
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

      // From here on the field names do not follow the ids. labelThree comes from therd, labelOne
      // from tv, labelTwo from tv1 and labelFour from tv2. The vertical regulators come from
      // verticalRegulator, verticalRegulator1 and verticalRegulator2.
      id = ResourceIds.therd;
      TextView labelThree = ViewBindings.findChildViewById(rootView, id);
      if (labelThree == null) {
        break missingId;
      }

      id = ResourceIds.tv;
      TextView labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = ResourceIds.tv1;
      TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = ResourceIds.tv2;
      TextView labelFour = ViewBindings.findChildViewById(rootView, id);
      if (labelFour == null) {
        break missingId;
      }

      id = ResourceIds.verticalRegulator;
      VerticalRegulator verticalRegulatorOne = ViewBindings.findChildViewById(rootView, id);
      if (verticalRegulatorOne == null) {
        break missingId;
      }

      id = ResourceIds.verticalRegulator1;
      VerticalRegulator verticalRegulatorTwo = ViewBindings.findChildViewById(rootView, id);
      if (verticalRegulatorTwo == null) {
        break missingId;
      }

      id = ResourceIds.verticalRegulator2;
      VerticalRegulator verticalRegulatorThree = ViewBindings.findChildViewById(rootView, id);
      if (verticalRegulatorThree == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout. Any other root type throws
      // ClassCastException here, after every child has been found.
      return new RegulatorPanelBinding((LinearLayout) rootView, leftAbortPointer, rightAbortPointer,
          binding_topBar, horizontalRegulator, rowOne, rowTwo, rowThree, scrollView, labelThree, labelOne, labelTwo,
          labelFour, verticalRegulatorOne, verticalRegulatorTwo, verticalRegulatorThree);
    }
    // getResourceName turns the failing id into its package:type/entry name for the message. bind
    // never returns null and throws instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
