/*
 * Holds typed references to every view the pager screen needs, found once at bind time so callers
 * avoid repeated id lookups. inflate creates the layout's root, optionally adds it to a parent,
 * and passes it to bind. bind looks up each child by id in a fixed order and builds the binding
 * only when all twenty-five are present. If any lookup fails, bind throws a NullPointerException
 * naming the missing id. The view tree is rooted in a ConstraintLayout, which getRoot returns.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewpager2.widget.ViewPager2;

import app.ids.ResourceIds;
import app.ids.ResourceIds2;

public final class PagerScreenBinding implements androidx.viewbinding.ViewBinding {
  /**
   * Kept private and exposed through getRoot with the ConstraintLayout type that bind's cast
   * establishes.
   */
  private final ConstraintLayout rootView;

  public final Button actionButton;

  /**
   * A Guideline only positions other views inside the ConstraintLayout; it draws nothing.
   */
  public final Guideline guideline;

  public final ImageView firstIcon;

  public final ImageView secondIcon;

  public final ImageView thirdIcon;

  public final ImageView fourthIcon;

  public final ImageView fifthIcon;

  public final ConstraintLayout panelOne;

  public final ConstraintLayout panelTwo;

  public final ConstraintLayout panelThree;

  public final ConstraintLayout panelFour;

  public final ConstraintLayout panelFive;

  public final Switch toggleSwitch;

  public final TextView labelOne;

  public final TextView labelTwo;

  public final TextView labelThree;

  public final TextView labelFour;

  public final TextView labelFive;

  public final TextView labelSix;

  public final TextView labelSeven;

  public final TextView labelEight;

  public final TextView labelNine;

  public final TextView labelTen;

  public final View divider;

  public final ViewPager2 pager;

  private PagerScreenBinding(ConstraintLayout rootView, Button actionButton,
      Guideline guideline, ImageView firstIcon, ImageView secondIcon,
      ImageView thirdIcon, ImageView fourthIcon, ImageView fifthIcon,
      ConstraintLayout panelOne, ConstraintLayout panelTwo,
      ConstraintLayout panelThree, ConstraintLayout panelFour,
      ConstraintLayout panelFive, Switch toggleSwitch,
      TextView labelOne, TextView labelTwo, TextView labelThree,
      TextView labelFour, TextView labelFive, TextView labelSix,
      TextView labelSeven, TextView labelEight, TextView labelNine,
      TextView labelTen, View divider, ViewPager2 pager) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.guideline = guideline;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.thirdIcon = thirdIcon;
    this.fourthIcon = fourthIcon;
    this.fifthIcon = fifthIcon;
    this.panelOne = panelOne;
    this.panelTwo = panelTwo;
    this.panelThree = panelThree;
    this.panelFour = panelFour;
    this.panelFive = panelFive;
    this.toggleSwitch = toggleSwitch;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.labelFour = labelFour;
    this.labelFive = labelFive;
    this.labelSix = labelSix;
    this.labelSeven = labelSeven;
    this.labelEight = labelEight;
    this.labelNine = labelNine;
    this.labelTen = labelTen;
    this.divider = divider;
    this.pager = pager;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static PagerScreenBinding inflate(LayoutInflater inflater) {
    // With no parent, nothing is attached and the root's layout attributes are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  public static PagerScreenBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent so layout params are generated for it, but never attaches during
    // inflation. Attaching happens below, and a null parent with attachToParent set throws at
    // addView.
    View root = inflater.inflate(ResourceIds2.pagerScreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any root already inflated from this layout. When several views are missing, the first
   * one in this lookup order is the one reported.
   */
  public static PagerScreenBinding bind(View rootView) {
    // Holds the id currently being looked up, so the error after the block can name the view that
    // was missing.
    int id;
    // Each failed lookup breaks out of this labelled block. The success path returns from inside
    // the block, so falling out of it can only mean a view was missing.
    missingId: {
      id = ResourceIds.pagerActionButton;
      // findChildViewById searches the root's descendants. The cast throws ClassCastException if
      // the view under this id has a different type.
      Button actionButton = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ResourceIds.pagerGuideline;
      Guideline guideline = (Guideline) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = ResourceIds.pagerFirstIcon;
      ImageView firstIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = ResourceIds.pagerSecondIcon;
      ImageView secondIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = ResourceIds.pagerThirdIcon;
      ImageView thirdIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (thirdIcon == null) {
        break missingId;
      }

      id = ResourceIds.pagerFourthIcon;
      ImageView fourthIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (fourthIcon == null) {
        break missingId;
      }

      id = ResourceIds.pagerFifthIcon;
      ImageView fifthIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (fifthIcon == null) {
        break missingId;
      }

      id = ResourceIds.pagerPanelOne;
      ConstraintLayout panelOne = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (panelOne == null) {
        break missingId;
      }

      id = ResourceIds.pagerPanelTwo;
      ConstraintLayout panelTwo = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (panelTwo == null) {
        break missingId;
      }

      id = ResourceIds.pagerPanelThree;
      ConstraintLayout panelThree = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (panelThree == null) {
        break missingId;
      }

      id = ResourceIds.pagerPanelFour;
      ConstraintLayout panelFour = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (panelFour == null) {
        break missingId;
      }

      id = ResourceIds.pagerPanelFive;
      ConstraintLayout panelFive = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (panelFive == null) {
        break missingId;
      }

      id = ResourceIds.pagerToggleSwitch;
      Switch toggleSwitch = (Switch) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toggleSwitch == null) {
        break missingId;
      }

      id = ResourceIds.pagerLabelOne;
      TextView labelOne = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = ResourceIds.pagerLabelTwo;
      TextView labelTwo = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = ResourceIds.pagerLabelThree;
      TextView labelThree = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (labelThree == null) {
        break missingId;
      }

      id = ResourceIds.pagerLabelFour;
      TextView labelFour = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (labelFour == null) {
        break missingId;
      }

      id = ResourceIds.pagerLabelFive;
      TextView labelFive = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (labelFive == null) {
        break missingId;
      }

      id = ResourceIds.pagerLabelSix;
      TextView labelSix = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (labelSix == null) {
        break missingId;
      }

      id = ResourceIds.pagerLabelSeven;
      TextView labelSeven = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (labelSeven == null) {
        break missingId;
      }

      id = ResourceIds.pagerLabelEight;
      TextView labelEight = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (labelEight == null) {
        break missingId;
      }

      id = ResourceIds.pagerLabelNine;
      TextView labelNine = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (labelNine == null) {
        break missingId;
      }

      // The tenth label is found under the shared titleText id, which ButtonBarBinding also maps.
      id = ResourceIds.titleText;
      TextView labelTen = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (labelTen == null) {
        break missingId;
      }

      id = ResourceIds.pagerDivider;
      // Kept as a plain View, so no cast is needed and any view type under this id is accepted.
      View divider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ResourceIds.pagerViewPager;
      // This is the last lookup. Adding a view to the layout means adding a lookup here and a
      // constructor argument in the same order as the fields.
      ViewPager2 pager = (ViewPager2) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root cast requires the layout's top element
      // to be a ConstraintLayout.
      return new PagerScreenBinding((ConstraintLayout) rootView, actionButton, guideline, firstIcon,
          secondIcon, thirdIcon, fourthIcon, fifthIcon, panelOne, panelTwo, panelThree, panelFour,
          panelFive, toggleSwitch, labelOne, labelTwo, labelThree, labelFour, labelFive, labelSix,
          labelSeven, labelEight, labelNine, labelTen, divider, pager);
    }
    // getResourceName turns the failing id into its resource name for the message. It throws
    // Resources.NotFoundException itself if the id has no name.
    throw new NullPointerException("Missing required view with ID: "
        .concat(rootView.getResources().getResourceName(id)));
  }
}
