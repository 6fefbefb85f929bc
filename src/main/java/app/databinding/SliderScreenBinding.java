/*
 * Holds typed references to the views of a slider screen whose root is a LinearLayout, including a
 * nested binding for the header. inflate creates the root and hands it to bind. bind looks up
 * fifteen children by id in order, wraps the header view in its own DualImageLabelBinding, and
 * constructs the binding only when every lookup succeeds. A missing view makes bind throw a
 * NullPointerException naming the missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.ResourceIds;
import app.ids.ResourceIds2;

import com.quavorio.widget.ComponentControlSlider;

public final class SliderScreenBinding implements androidx.viewbinding.ViewBinding {
  private final LinearLayout rootView;

  /**
   * This is a child binding, not a view; callers reach the header's own views through it.
   */
  public final DualImageLabelBinding headerBinding;

  public final ComponentControlSlider slider;

  public final Switch toggle;

  public final ImageView icon;

  public final ConstraintLayout panelOne;

  public final ConstraintLayout panelTwo;

  public final ConstraintLayout panelThree;

  public final NestedScrollView scrollView;

  public final RecyclerView recyclerView;

  public final Space spacer;

  public final TextView labelOne;

  public final TextView labelTwo;

  public final TextView labelThree;

  public final TextView labelFour;

  public final TextView labelFive;

  private SliderScreenBinding(LinearLayout rootView,
      DualImageLabelBinding headerBinding, ComponentControlSlider slider,
      Switch toggle, ImageView icon, ConstraintLayout panelOne,
      ConstraintLayout panelTwo, ConstraintLayout panelThree,
      NestedScrollView scrollView, RecyclerView recyclerView,
      Space spacer, TextView labelOne, TextView labelTwo,
      TextView labelThree, TextView labelFour, TextView labelFive) {
    this.rootView = rootView;
    this.headerBinding = headerBinding;
    this.slider = slider;
    this.toggle = toggle;
    this.icon = icon;
    this.panelOne = panelOne;
    this.panelTwo = panelTwo;
    this.panelThree = panelThree;
    this.scrollView = scrollView;
    this.recyclerView = recyclerView;
    this.spacer = spacer;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.labelFour = labelFour;
    this.labelFive = labelFive;
  }

  @Override
  public LinearLayout getRoot() {
    // Typed as LinearLayout, matching the cast made in bind.
    return rootView;
  }

  public static SliderScreenBinding inflate(LayoutInflater inflater) {
    // With no parent, nothing is attached and the root's layout attributes are not resolved
    // against a container.
    return inflate(inflater, null, false);
  }

  public static SliderScreenBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent so layout params are generated for it, but never attaches during
    // inflation. Attaching happens below, and a null parent with attachToParent set throws at
    // addView.
    View root = inflater.inflate(ResourceIds2.sliderScreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SliderScreenBinding bind(View rootView) {
    // Tracks the id currently being looked up, so the exception after the block can name the view
    // that was missing.
    int id;
    // Every failed lookup breaks out of this block. The success path returns from inside it, so
    // the code after the block runs only on a failure.
    missingId: {
      id = ResourceIds.sliderHeader;
      // Looked up as a plain View because it is handed to DualImageLabelBinding.bind rather than
      // stored.
      View headerBinding = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (headerBinding == null) {
        break missingId;
      }
      // The header is bound before the remaining lookups run, so any exception from its bind
      // surfaces ahead of a later missing view.
      DualImageLabelBinding binding_headerBinding = DualImageLabelBinding.bind(headerBinding);

      id = ResourceIds.sliderControl;
      // The cast throws ClassCastException if the view under this id is not a
      // ComponentControlSlider.
      ComponentControlSlider slider = (ComponentControlSlider) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (slider == null) {
        break missingId;
      }

      id = ResourceIds.sliderToggle;
      Switch toggle = (Switch) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      id = ResourceIds.sliderIcon;
      ImageView icon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ResourceIds.sliderPanelOne;
      ConstraintLayout panelOne = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (panelOne == null) {
        break missingId;
      }

      id = ResourceIds.sliderPanelTwo;
      ConstraintLayout panelTwo = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (panelTwo == null) {
        break missingId;
      }

      id = ResourceIds.sliderPanelThree;
      ConstraintLayout panelThree = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (panelThree == null) {
        break missingId;
      }

      id = ResourceIds.sliderScrollView;
      // The cast requires a NestedScrollView under this id; a plain ScrollView would fail here.
      NestedScrollView scrollView = (NestedScrollView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ResourceIds.sliderRecyclerView;
      RecyclerView recyclerView = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds.sliderSpacer;
      Space spacer = (Space) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = ResourceIds.sliderLabelOne;
      TextView labelOne = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = ResourceIds.sliderLabelTwo;
      TextView labelTwo = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = ResourceIds.sliderLabelThree;
      TextView labelThree = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (labelThree == null) {
        break missingId;
      }

      id = ResourceIds.sliderLabelFour;
      TextView labelFour = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (labelFour == null) {
        break missingId;
      }

      id = ResourceIds.sliderLabelFive;
      TextView labelFive = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (labelFive == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root must be a LinearLayout for the cast to
      // hold.
      return new SliderScreenBinding((LinearLayout) rootView, binding_headerBinding, slider, toggle,
          icon, panelOne, panelTwo, panelThree, scrollView, recyclerView, spacer, labelOne,
          labelTwo, labelThree, labelFour, labelFive);
    }
    // getResourceName gives the readable name of the id that was last tried. It throws
    // Resources.NotFoundException itself if that id has no name.
    throw new NullPointerException("Missing required view with ID: "
        .concat(rootView.getResources().getResourceName(id)));
  }
}
