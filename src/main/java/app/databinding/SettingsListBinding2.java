/*
 * Gives typed access to the thirty required children of the settings_list layout, whose root is a
 * LinearLayout: a title bar wrapped in its own DualImageLabelBinding, two sections, four card
 * items, two icons, six row containers, a divider, four switches, three labels and seven value
 * texts. Both inflate overloads inflate the layout detached, add it to the parent only when asked,
 * and pass the root to bind. bind looks each child up by id in a fixed order and throws a
 * NullPointerException naming the first id it cannot find, so no partly filled binding is
 * returned.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.R;

import com.quavorio.widget.ComponentCardStandardItem;

/**
 * Built only by bind through the private constructor; all fields are final.
 */
public final class SettingsListBinding2 implements androidx.viewbinding.ViewBinding {
  private final LinearLayout root;

  /**
   * A nested binding rather than a view; its children are reached through it.
   */
  public final DualImageLabelBinding titleBar;

  public final LinearLayout firstSection;

  /**
   * Card items use the ComponentCardStandardItem widget; the firstItem, secondItem and fourthItem
   * ids match their field names.
   */
  public final ComponentCardStandardItem firstItem;

  public final ComponentCardStandardItem secondItem;

  /**
   * Filled from the view with id thirdItem.
   */
  public final ComponentCardStandardItem itemSq;

  public final ComponentCardStandardItem fourthItem;

  public final LinearLayout secondSection;

  public final ImageView iconOne;

  public final ImageView iconTwo;

  /**
   * Declared as ConstraintLayout to match the cast in bind; the field type and the layout's view
   * type must change together.
   */
  public final ConstraintLayout containerOne;

  /**
   * Filled from id containerTwo; it is a RelativeLayout while containerOne and itemTopPanelLock
   * are ConstraintLayouts.
   */
  public final RelativeLayout itemFeedbackTone;

  /**
   * Filled from id containerThree.
   */
  public final ConstraintLayout itemTopPanelLock;

  /**
   * Filled from id containerFour.
   */
  public final RelativeLayout layoutInstantPair;

  public final RelativeLayout containerFive;

  /**
   * Filled from id containerSix.
   */
  public final RelativeLayout layoutLeAudioConnection;

  /**
   * Kept as a plain View; bind does no cast for it, so any view type passes.
   */
  public final View divider;

  public final Switch switchOne;

  public final Switch switchTwo;

  public final Switch switchThree;

  public final Switch switchFour;

  public final TextView labelOne;

  public final TextView labelTwo;

  public final TextView labelThree;

  /**
   * The seven value texts fill from ids valueOne to valueSeven; a layout lacking any of them makes
   * bind throw.
   */
  public final TextView valueOne;

  public final TextView valueTwo;

  public final TextView valueThree;

  public final TextView valueFour;

  public final TextView valueFive;

  public final TextView valueSix;

  public final TextView valueSeven;

  /**
   * Arguments are stored as given; bind passes them in field order.
   */
  private SettingsListBinding2(LinearLayout root, DualImageLabelBinding titleBar,
      LinearLayout firstSection, ComponentCardStandardItem firstItem,
      ComponentCardStandardItem secondItem, ComponentCardStandardItem itemSq,
      ComponentCardStandardItem fourthItem, LinearLayout secondSection,
      ImageView iconOne, ImageView iconTwo,
      ConstraintLayout containerOne, RelativeLayout itemFeedbackTone,
      ConstraintLayout itemTopPanelLock, RelativeLayout layoutInstantPair,
      RelativeLayout containerFive, RelativeLayout layoutLeAudioConnection,
      View divider, Switch switchOne, Switch switchTwo,
      Switch switchThree, Switch switchFour, TextView labelOne,
      TextView labelTwo, TextView labelThree, TextView valueOne,
      TextView valueTwo, TextView valueThree, TextView valueFour,
      TextView valueFive, TextView valueSix, TextView valueSeven) {
    this.root = root;
    this.titleBar = titleBar;
    this.firstSection = firstSection;
    this.firstItem = firstItem;
    this.secondItem = secondItem;
    this.itemSq = itemSq;
    this.fourthItem = fourthItem;
    this.secondSection = secondSection;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.containerOne = containerOne;
    this.itemFeedbackTone = itemFeedbackTone;
    this.itemTopPanelLock = itemTopPanelLock;
    this.layoutInstantPair = layoutInstantPair;
    this.containerFive = containerFive;
    this.layoutLeAudioConnection = layoutLeAudioConnection;
    this.divider = divider;
    this.switchOne = switchOne;
    this.switchTwo = switchTwo;
    this.switchThree = switchThree;
    this.switchFour = switchFour;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.valueOne = valueOne;
    this.valueTwo = valueTwo;
    this.valueThree = valueThree;
    this.valueFour = valueFour;
    this.valueFive = valueFive;
    this.valueSix = valueSix;
    this.valueSeven = valueSeven;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static SettingsListBinding2 inflate(LayoutInflater inflater) {
    // A null parent with no attaching returns a detached root.
    return inflate(inflater, null, false);
  }

  public static SettingsListBinding2 inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach; the root is added explicitly below, so attachToParent
    // true with a null parent fails on addView.
    View root = inflater.inflate(R.layout.settings_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs even after attaching, so a missing id throws while the root is already in the
    // parent.
    return bind(root);
  }

  public static SettingsListBinding2 bind(View rootView) {
    // Tracks the id being looked up so that the message after a break names the missing one; with
    // several absent ids only the first in this order is reported.
    int resIdLowerX;
    // Any break exits this labeled block and reaches the throw, skipping construction.
    missingId: {
      resIdLowerX = R.id.titleBar;
      // findChildViewById searches the views below rootView, not rootView itself.
      View titleBar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, resIdLowerX);
      if (titleBar == null) {
        break missingId;
      }
      // The title bar view is handed to DualImageLabelBinding.bind before any of the remaining
      // lookups.
      DualImageLabelBinding binding_titleBar = DualImageLabelBinding.bind(titleBar);
      resIdLowerX = R.id.firstSection;
      LinearLayout firstSection = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, resIdLowerX);
      if (firstSection == null) {
        break missingId;
      }
      resIdLowerX = R.id.firstItem;
      ComponentCardStandardItem firstItem = (ComponentCardStandardItem) androidx.viewbinding.ViewBindings.findChildViewById(rootView, resIdLowerX);
      if (firstItem == null) {
        break missingId;
      }
      resIdLowerX = R.id.secondItem;
      ComponentCardStandardItem secondItem = (ComponentCardStandardItem) androidx.viewbinding.ViewBindings.findChildViewById(rootView, resIdLowerX);
      if (secondItem == null) {
        break missingId;
      }
      // The itemSq field takes the view with id thirdItem; lookup id and field name also differ
      // for containers two, three, four and six.
      resIdLowerX = R.id.thirdItem;
      ComponentCardStandardItem itemSq = (ComponentCardStandardItem) androidx.viewbinding.ViewBindings.findChildViewById(rootView, resIdLowerX);
      if (itemSq == null) {
        break missingId;
      }
      resIdLowerX = R.id.fourthItem;
      ComponentCardStandardItem fourthItem = (ComponentCardStandardItem) androidx.viewbinding.ViewBindings.findChildViewById(rootView, resIdLowerX);
      if (fourthItem == null) {
        break missingId;
      }
      resIdLowerX = R.id.secondSection;
      LinearLayout secondSection = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, resIdLowerX);
      if (secondSection == null) {
        break missingId;
      }
      resIdLowerX = R.id.iconOne;
      ImageView iconOne = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, resIdLowerX);
      if (iconOne == null) {
        break missingId;
      }
      resIdLowerX = R.id.iconTwo;
      ImageView iconTwo = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, resIdLowerX);
      if (iconTwo == null) {
        break missingId;
      }
      resIdLowerX = R.id.containerOne;
      // Each lookup is cast to the type declared for its field; a view of another type under the
      // id raises ClassCastException instead of the missing-id error.
      ConstraintLayout containerOne = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, resIdLowerX);
      if (containerOne == null) {
        break missingId;
      }
      resIdLowerX = R.id.containerTwo;
      RelativeLayout itemFeedbackTone = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, resIdLowerX);
      if (itemFeedbackTone == null) {
        break missingId;
      }
      resIdLowerX = R.id.containerThree;
      ConstraintLayout itemTopPanelLock = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, resIdLowerX);
      if (itemTopPanelLock == null) {
        break missingId;
      }
      resIdLowerX = R.id.containerFour;
      RelativeLayout layoutInstantPair = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, resIdLowerX);
      if (layoutInstantPair == null) {
        break missingId;
      }
      resIdLowerX = R.id.containerFive;
      RelativeLayout containerFive = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, resIdLowerX);
      if (containerFive == null) {
        break missingId;
      }
      resIdLowerX = R.id.containerSix;
      RelativeLayout layoutLeAudioConnection = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, resIdLowerX);
      if (layoutLeAudioConnection == null) {
        break missingId;
      }
      resIdLowerX = R.id.divider;
      View divider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, resIdLowerX);
      if (divider == null) {
        break missingId;
      }
      resIdLowerX = R.id.switchOne;
      // Switch here is android.widget.Switch, so the layout must use that class or a subclass at
      // these ids.
      Switch switchOne = (Switch) androidx.viewbinding.ViewBindings.findChildViewById(rootView, resIdLowerX);
      if (switchOne == null) {
        break missingId;
      }
      resIdLowerX = R.id.switchTwo;
      Switch switchTwo = (Switch) androidx.viewbinding.ViewBindings.findChildViewById(rootView, resIdLowerX);
      if (switchTwo == null) {
        break missingId;
      }
      resIdLowerX = R.id.switchThree;
      Switch switchThree = (Switch) androidx.viewbinding.ViewBindings.findChildViewById(rootView, resIdLowerX);
      if (switchThree == null) {
        break missingId;
      }
      resIdLowerX = R.id.switchFour;
      Switch switchFour = (Switch) androidx.viewbinding.ViewBindings.findChildViewById(rootView, resIdLowerX);
      if (switchFour == null) {
        break missingId;
      }
      resIdLowerX = R.id.labelOne;
      TextView labelOne = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, resIdLowerX);
      if (labelOne == null) {
        break missingId;
      }
      resIdLowerX = R.id.labelTwo;
      TextView labelTwo = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, resIdLowerX);
      if (labelTwo == null) {
        break missingId;
      }
      resIdLowerX = R.id.labelThree;
      TextView labelThree = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, resIdLowerX);
      if (labelThree == null) {
        break missingId;
      }
      resIdLowerX = R.id.valueOne;
      TextView valueOne = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, resIdLowerX);
      if (valueOne == null) {
        break missingId;
      }
      resIdLowerX = R.id.valueTwo;
      TextView valueTwo = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, resIdLowerX);
      if (valueTwo == null) {
        break missingId;
      }
      resIdLowerX = R.id.valueThree;
      TextView valueThree = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, resIdLowerX);
      if (valueThree == null) {
        break missingId;
      }
      resIdLowerX = R.id.valueFour;
      TextView valueFour = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, resIdLowerX);
      if (valueFour == null) {
        break missingId;
      }
      resIdLowerX = R.id.valueFive;
      TextView valueFive = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, resIdLowerX);
      if (valueFive == null) {
        break missingId;
      }
      resIdLowerX = R.id.valueSix;
      TextView valueSix = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, resIdLowerX);
      if (valueSix == null) {
        break missingId;
      }
      resIdLowerX = R.id.valueSeven;
      TextView valueSeven = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, resIdLowerX);
      if (valueSeven == null) {
        break missingId;
      }

      // Casts the root to LinearLayout and passes the thirty children in constructor parameter
      // order.
      return new SettingsListBinding2((LinearLayout) rootView, binding_titleBar, firstSection,
          firstItem, secondItem, itemSq, fourthItem, secondSection, iconOne, iconTwo,
          containerOne, itemFeedbackTone, itemTopPanelLock, layoutInstantPair, containerFive, layoutLeAudioConnection,
          divider, switchOne, switchTwo, switchThree, switchFour, labelOne, labelTwo, labelThree,
          valueOne, valueTwo, valueThree, valueFour, valueFive, valueSix, valueSeven);
    }
    // Converts the failed numeric id to its resource name, in package:type/entry form, for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(resIdLowerX);
    // The failure is a NullPointerException, so callers that handle missing views must catch that
    // type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
