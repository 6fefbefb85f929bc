/*
 * Holds typed references to the views of an inflated tuner layout: its ConstraintLayout root, four
 * Group views, one Lottie animation view and twenty ToneView instances. inflate builds the layout,
 * attaches it to a parent if asked, and passes the root to bind. bind looks up every child by id
 * in a fixed order and either returns a complete binding or throws, naming the first id it could
 * not find. Nothing is observed or rebound; the references are fixed once bind succeeds.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import app.ids.ResourceIds;
import app.ids.ResourceIds2;
import com.airbnb.lottie.LottieAnimationView;
import com.quavorio.partyband.tuner.ToneView;

public final class PartyBandTunerBinding implements androidx.viewbinding.ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type is narrowed to ConstraintLayout.
   */
  private final ConstraintLayout rootView;

  /**
   * Filled from the child with id ResourceIds.groupOne; the next three groups come from groupTwo,
   * groupThree and groupFour, in that order.
   */
  public final Group g33Guitar;

  public final Group g6Guitar;

  public final Group gBass;

  public final Group gUkulele;

  public final LottieAnimationView animationView;

  /**
   * The twenty tone views map one to one onto the ids ResourceIds.toneViewOne through
   * toneViewTwenty.
   */
  public final ToneView toneViewOne;

  public final ToneView toneViewTwo;

  public final ToneView toneViewThree;

  public final ToneView toneViewFour;

  public final ToneView toneViewFive;

  public final ToneView toneViewSix;

  public final ToneView toneViewSeven;

  public final ToneView toneViewEight;

  public final ToneView toneViewNine;

  public final ToneView toneViewTen;

  public final ToneView toneViewEleven;

  public final ToneView toneViewTwelve;

  public final ToneView toneViewThirteen;

  public final ToneView toneViewFourteen;

  public final ToneView toneViewFifteen;

  public final ToneView toneViewSixteen;

  public final ToneView toneViewSeventeen;

  public final ToneView toneViewEighteen;

  public final ToneView toneViewNineteen;

  public final ToneView toneViewTwenty;

  /**
   * Private, so instances come only from bind, after every view has been found non-null.
   */
  private PartyBandTunerBinding(ConstraintLayout rootView, Group g33Guitar,
      Group g6Guitar, Group gBass, Group gUkulele,
      LottieAnimationView animationView, ToneView toneViewOne,
      ToneView toneViewTwo, ToneView toneViewThree, ToneView toneViewFour,
      ToneView toneViewFive, ToneView toneViewSix, ToneView toneViewSeven,
      ToneView toneViewEight, ToneView toneViewNine,
      ToneView toneViewTen, ToneView toneViewEleven,
      ToneView toneViewTwelve, ToneView toneViewThirteen,
      ToneView toneViewFourteen, ToneView toneViewFifteen,
      ToneView toneViewSixteen, ToneView toneViewSeventeen,
      ToneView toneViewEighteen, ToneView toneViewNineteen,
      ToneView toneViewTwenty) {
    this.rootView = rootView;
    this.g33Guitar = g33Guitar;
    this.g6Guitar = g6Guitar;
    this.gBass = gBass;
    this.gUkulele = gUkulele;
    this.animationView = animationView;
    this.toneViewOne = toneViewOne;
    this.toneViewTwo = toneViewTwo;
    this.toneViewThree = toneViewThree;
    this.toneViewFour = toneViewFour;
    this.toneViewFive = toneViewFive;
    this.toneViewSix = toneViewSix;
    this.toneViewSeven = toneViewSeven;
    this.toneViewEight = toneViewEight;
    this.toneViewNine = toneViewNine;
    this.toneViewTen = toneViewTen;
    this.toneViewEleven = toneViewEleven;
    this.toneViewTwelve = toneViewTwelve;
    this.toneViewThirteen = toneViewThirteen;
    this.toneViewFourteen = toneViewFourteen;
    this.toneViewFifteen = toneViewFifteen;
    this.toneViewSixteen = toneViewSixteen;
    this.toneViewSeventeen = toneViewSeventeen;
    this.toneViewEighteen = toneViewEighteen;
    this.toneViewNineteen = toneViewNineteen;
    this.toneViewTwenty = toneViewTwenty;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so nothing is attached and no parent layout parameters are applied.
   */
  public static PartyBandTunerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PartyBandTunerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, then adds the view itself when asked. This makes
    // root the layout's own root view rather than the parent, which bind relies on for its lookups
    // and its cast.
    View root = inflater.inflate(ResourceIds2.partyBandTuner, parent, false);
    // attachToParent set to true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup stores the id first and leaves the missingId block on a null result, so after the
   * block id holds the first id that was not found. A view of the wrong type fails its cast with
   * ClassCastException instead of reaching the missing-id path.
   */
  public static PartyBandTunerBinding bind(View rootView) {
    int id;
    // The labeled block acts as a forward jump: falling out of it means a lookup failed, and
    // reaching the return inside it means all twenty-five views were found.
    missingId: {
      id = ResourceIds.groupOne;
      Group g33Guitar = (Group) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (g33Guitar == null) {
        break missingId;
      }

      id = ResourceIds.groupTwo;
      Group g6Guitar = (Group) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (g6Guitar == null) {
        break missingId;
      }

      id = ResourceIds.groupThree;
      Group gBass = (Group) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (gBass == null) {
        break missingId;
      }

      id = ResourceIds.groupFour;
      Group gUkulele = (Group) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (gUkulele == null) {
        break missingId;
      }

      // The animation view is looked up after the groups and before the tone views; the order only
      // decides which id is reported when several are missing.
      id = ResourceIds.animationView;
      LottieAnimationView animationView = (LottieAnimationView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      // Tone views are resolved from One through Twenty. For example, if only toneViewThree is
      // absent, id stays ResourceIds.toneViewThree and the later lookups never run.
      id = ResourceIds.toneViewOne;
      ToneView toneViewOne = (ToneView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toneViewOne == null) {
        break missingId;
      }

      id = ResourceIds.toneViewTwo;
      ToneView toneViewTwo = (ToneView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toneViewTwo == null) {
        break missingId;
      }

      id = ResourceIds.toneViewThree;
      ToneView toneViewThree = (ToneView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toneViewThree == null) {
        break missingId;
      }

      id = ResourceIds.toneViewFour;
      ToneView toneViewFour = (ToneView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toneViewFour == null) {
        break missingId;
      }

      id = ResourceIds.toneViewFive;
      ToneView toneViewFive = (ToneView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toneViewFive == null) {
        break missingId;
      }

      id = ResourceIds.toneViewSix;
      ToneView toneViewSix = (ToneView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toneViewSix == null) {
        break missingId;
      }

      id = ResourceIds.toneViewSeven;
      ToneView toneViewSeven = (ToneView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toneViewSeven == null) {
        break missingId;
      }

      id = ResourceIds.toneViewEight;
      ToneView toneViewEight = (ToneView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toneViewEight == null) {
        break missingId;
      }

      id = ResourceIds.toneViewNine;
      ToneView toneViewNine = (ToneView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toneViewNine == null) {
        break missingId;
      }

      id = ResourceIds.toneViewTen;
      ToneView toneViewTen = (ToneView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toneViewTen == null) {
        break missingId;
      }

      id = ResourceIds.toneViewEleven;
      ToneView toneViewEleven = (ToneView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toneViewEleven == null) {
        break missingId;
      }

      id = ResourceIds.toneViewTwelve;
      ToneView toneViewTwelve = (ToneView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toneViewTwelve == null) {
        break missingId;
      }

      id = ResourceIds.toneViewThirteen;
      ToneView toneViewThirteen = (ToneView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toneViewThirteen == null) {
        break missingId;
      }

      id = ResourceIds.toneViewFourteen;
      ToneView toneViewFourteen = (ToneView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toneViewFourteen == null) {
        break missingId;
      }

      id = ResourceIds.toneViewFifteen;
      ToneView toneViewFifteen = (ToneView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toneViewFifteen == null) {
        break missingId;
      }

      id = ResourceIds.toneViewSixteen;
      ToneView toneViewSixteen = (ToneView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toneViewSixteen == null) {
        break missingId;
      }

      id = ResourceIds.toneViewSeventeen;
      ToneView toneViewSeventeen = (ToneView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toneViewSeventeen == null) {
        break missingId;
      }

      id = ResourceIds.toneViewEighteen;
      ToneView toneViewEighteen = (ToneView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toneViewEighteen == null) {
        break missingId;
      }

      id = ResourceIds.toneViewNineteen;
      ToneView toneViewNineteen = (ToneView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toneViewNineteen == null) {
        break missingId;
      }

      id = ResourceIds.toneViewTwenty;
      ToneView toneViewTwenty = (ToneView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toneViewTwenty == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here, so a root of another type throws
      // ClassCastException even when every child exists.
      return new PartyBandTunerBinding((ConstraintLayout) rootView, g33Guitar, g6Guitar, gBass,
          gUkulele, animationView, toneViewOne, toneViewTwo, toneViewThree, toneViewFour,
          toneViewFive, toneViewSix, toneViewSeven, toneViewEight, toneViewNine, toneViewTen,
          toneViewEleven, toneViewTwelve, toneViewThirteen, toneViewFourteen, toneViewFifteen,
          toneViewSixteen, toneViewSeventeen, toneViewEighteen, toneViewNineteen, toneViewTwenty);
    }
    // Turns the numeric id into its resource name, in package:type/entry form, so the message
    // names the missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces at bind time, not later when a field would be used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
